/*
 * Runs the spin screen under Robolectric as a signed-in user, then fires the next scheduled alarm
 * by hand and checks the notification it posts and that notification's channel. Robolectric
 * records alarms without firing them. The test therefore sends the stored PendingIntent itself and
 * idles the main looper, so the broadcast is handled before the notification manager is read.
 */
package com.fenrivik.multigaminglibmod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fenrivik.multigaminglibmod.games.SpinActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reminder that the free spin sets posts its notification on its channel when it fires. */
@RunWith(RobolectricTestRunner.class)
public class ReminderBroadcastTest {

    @Test
    public void freeSpinsReminderPostsOnItsChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        GameSettings.start();
        FirebaseAuth.getInstance().signInUser("Gita Rai", "gita@himalradio.test");
        GamesTest.open(SpinActivity.class).findViewById(R.id.btn_spin_wheel).performClick();
        GamesTest.idle(5);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm gives null when nothing was scheduled, so a spin that set no alarm
        // fails here with a NullPointerException rather than at the asserts.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification gives null for an id nothing was posted under, so a reminder posted with
        // an id other than 200 fails on the next line.
        Notification notification = shadowOf(manager).getNotification(200);
        assertEquals("Your Spin is ready!", shadowOf(notification).getContentTitle().toString());
        assertEquals("Game reminders", manager.getNotificationChannel(notification.getChannelId()).getName().toString());
        assertEquals("spinalert", notification.getChannelId());
    }
}
