/*
 * Dialog button handler that ends an active sleep timer. It cancels the alarm, clears the timer in
 * shared preferences, and then updates the countdown and the icons.
 */
package player.base.activity.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrivik.allnepalifmradionews.Activity.BaseActivity;
import com.fenrivik.allnepalifmradionews.Receiver.MyReceiver;

/**
 * Stops the running sleep timer: cancels its alarm (the same request code and intent that
 * timer_st scheduled), clears the stored timer and refreshes the timer icon.
 */
public class StopTimerListener implements DialogInterface.OnClickListener {

    public BaseActivity activity;

    public StopTimerListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(activity, MyReceiver.class);
        // AlarmManager cancels only an alarm whose PendingIntent matches, so the request code must
        // be the stored sleep ID and the intent must target MyReceiver with nothing else set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, activity.sharedPref.getSleepID(), intent, PendingIntent.FLAG_ONE_SHOT);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        // The timer is cleared before the display updates, so a countdown tick already posted
        // finds it off.
        activity.sharedPref.setSleepTime(false, 0, 0);
        // 0 is the end time that hides the countdown text.
        BaseActivity.updateCountdown(activity, 0);
        activity.updateSleepAndRecordIcons();
        dialogInterface.dismiss();
    }
}
