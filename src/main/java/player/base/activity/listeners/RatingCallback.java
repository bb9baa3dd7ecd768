/*
 * Fills the rating dialog from a rating lookup result. On success it writes the returned rating
 * and message onto the current station and into the dialog's bar, text field and label. Otherwise
 * it puts the bar at one star.
 */
package player.base.activity.listeners;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.RatingListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

/**
 * Shows in the rating dialog the rating and message this device gave the current station, and
 * keeps them on the item so the dialog need not ask again.
 */
public class RatingCallback implements RatingListener {

    public BaseActivity activity;
    public RatingBar ratingBar;
    public EditText editText;
    public TextView textView;

    public RatingCallback(BaseActivity activity, RatingBar ratingBar, EditText editText, TextView textView) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.editText = editText;
        this.textView = textView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(String success, String verifyStatus, String message, int rating) {
        // Success is the string "true"; a rating of 0 means the device has not rated yet, so the
        // bar gets one star instead of zero.
        if (!success.equals("true") || rating == 0) {
            ratingBar.setRating(1.0f);
            return;
        }
        // The station is read from the shared play list at the current play position when the
        // result arrives, not when the lookup started.
        ItemSong itemSong = Setting.arrayList_play.get(Setting.playPos);
        itemSong.setUserRating(String.valueOf(rating));
        itemSong.setUserMessage(message);
        ratingBar.setRating(rating);
        editText.setText(message);
        // The label changes only when an earlier rating exists.
        textView.setText(activity.getString(R.string.thanks_for_rating));
    }
}
