/*
 * Dialog button handler that closes the sleep-timer question.
 */
package player.base.activity.listeners;

import android.content.DialogInterface;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * Keeps the running sleep timer and closes the question.
 */
public class CancelTimerListener implements DialogInterface.OnClickListener {

    public BaseActivity activity;

    public CancelTimerListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the dialog closes; the stored sleep time and the scheduled alarm are left as they
        // were.
        dialogInterface.dismiss();
    }
}
