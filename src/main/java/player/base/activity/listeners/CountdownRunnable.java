/*
 * Posted tick for the sleep-timer display; it checks the stored timer state before refreshing the
 * countdown.
 */
package player.base.activity.listeners;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;

/**
 * One tick of the sleep-timer countdown: shows the time left to the same end time again while
 * that timer is the one stored and on. A stopped or replaced timer's chain ends here, and a timer
 * that is off leaves the texts hidden.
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
        // Comparing the stored sleep time with this tick's endTime makes a tick from an older
        // timer do nothing.
        if (activity.sharedPref.getIsSleepTimeOn() && activity.sharedPref.getSleepTime() == endTime) {
            BaseActivity.updateCountdown(activity, endTime);
        } else if (!activity.sharedPref.getIsSleepTimeOn()) {
            // A 0 end time is passed when the timer is off, the same value StopTimerListener uses.
            BaseActivity.updateCountdown(activity, 0);
        }
    }
}
