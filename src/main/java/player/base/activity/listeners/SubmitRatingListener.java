/*
 * Click handler for the rating dialog's submit button. It sends the rating and message through
 * LoadRating. When the server confirms, it updates the station item and the player's rating bar
 * and closes the dialog.
 */
package player.base.activity.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadRating;
import com.fenrivik.allnepalifmradionews.interfaces.RatingListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

/**
 * Sends this device's rating of the current station (song_rating); on success the station shows
 * the new average and the dialog closes.
 */
public class SubmitRatingListener implements View.OnClickListener {

    public BaseActivity activity;
    public RatingBar ratingBar;
    public EditText editText;

    public SubmitRatingListener(BaseActivity activity, RatingBar ratingBar, EditText editText) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // With no network, nothing is sent and the dialog stays open.
        if (!activity.methods.isNetworkAvailable()) {
            activity.methods.showSnackBarError(activity.getString(R.string.err_internet_not_conn));
            return;
        }
        // The station, rating and message are captured at click time, so a station change before
        // the reply does not change what gets updated.
        final ItemSong itemSong = Setting.arrayList_play.get(Setting.playPos);
        // The cast drops half stars: 3.5 is sent as "3".
        final String rate = String.valueOf((int) ratingBar.getRating());
        final String message = editText.getText().toString();
        new LoadRating(new RatingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String verifyStatus, String msg, int rating) {
                // Both the success and the verify fields must be "1"; anything else only shows the
                // server error and leaves the dialog open.
                if (success.equals("1") && verifyStatus.equals("1")) {
                    // The rating in the reply is stored as the station's new average, while the
                    // device's own rating stays the one sent.
                    itemSong.setAverageRating(String.valueOf(rating));
                    itemSong.setUserRating(rate);
                    itemSong.setUserMessage(message);
                    // This is the player's average bar on the activity, not the dialog's bar.
                    activity.ratingBar.setRating(rating);
                    activity.ratingDialog.dismiss();
                    activity.methods.showSnackBar(msg);
                } else {
                    activity.methods.showSnackBarError(activity.getString(R.string.err_server));
                }
            }
        }, activity.methods.getAPIRequest("song_rating", 0, activity.androidId, itemSong.getId(), "", "", "", "", "", rate, "", "", "", "", "", message, "", null)).execute();
    }
}
