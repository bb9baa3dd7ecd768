/*
 * Dialog button handler that turns off the stored permission check and closes the prompt.
 */
package player.base.activity.listeners;

import android.content.DialogInterface;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * The user says the permission is granted: the prompt is not shown again.
 */
public class PermissionDismissListener implements DialogInterface.OnClickListener {

    public BaseActivity activity;

    public PermissionDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The flag is written before the dialog closes, so the choice is kept even if the screen
        // goes away right after.
        activity.sharedPref.setCheckPermission(false);
        dialogInterface.dismiss();
    }
}
