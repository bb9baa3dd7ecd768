/*
 * Click handler that closes the activity's rating dialog.
 */
package player.base.activity.listeners;

import android.view.View;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * The rating dialog's close button.
 */
public class CloseRatingListener implements View.OnClickListener {

    public BaseActivity activity;

    public CloseRatingListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is the one the activity keeps in ratingDialog, the same one the later and
        // submit buttons close.
        activity.ratingDialog.dismiss();
    }
}
