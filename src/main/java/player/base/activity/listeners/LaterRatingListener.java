/*
 * Click handler for the rating dialog's "later" button.
 */
package player.base.activity.listeners;

import android.view.View;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * The rating dialog's "later" button: closes it without rating.
 */
public class LaterRatingListener implements View.OnClickListener {

    public BaseActivity activity;

    public LaterRatingListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing about the rating is stored; the dialog just closes.
        activity.ratingDialog.dismiss();
    }
}
