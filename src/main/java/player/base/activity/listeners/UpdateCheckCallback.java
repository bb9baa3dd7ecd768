/*
 * Asks the held activity to run its update step when a load reports the end through
 * SuccessListener, but only when that load succeeded and the activity is still alive; the start of
 * the load is ignored.
 */
package player.base.activity.listeners;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

/**
 * Offers the update once LoadUpdate has read the newest version into Setting; update() decides
 * whether the dialog shows.
 */
public class UpdateCheckCallback implements SuccessListener {

    public BaseActivity activity;

    public UpdateCheckCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(String success, String verifyStatus, String message) {
        // Only the exact string "1" counts as success, and a finishing activity is skipped so that
        // nothing is raised on a screen that is closing.
        if (success.equals("1") && !activity.isFinishing()) {
            activity.update();
        }
    }
}
