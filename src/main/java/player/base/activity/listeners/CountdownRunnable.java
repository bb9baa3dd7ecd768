package player.base.activity.listeners;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * One tick of the sleep-timer countdown: shows the time left to the same end time again.
 */
public class CountdownRunnable implements Runnable {

    public BaseActivity activity;
    public long endTime;
    public String shown;

    public CountdownRunnable(BaseActivity activity, long endTime, String shown) {
        this.activity = activity;
        this.endTime = endTime;
        this.shown = shown;
    }

    @Override
    public void run() {
        BaseActivity.updateCountdown(activity, endTime);
    }
}
