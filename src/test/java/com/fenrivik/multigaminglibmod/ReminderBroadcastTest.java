package com.fenrivik.multigaminglibmod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenrivik.multigaminglibmod.helpers.ReminderBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each reminder the games set (G7) posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderBroadcastTest {

    @Test
    public void eachReminderPostsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] expected = {{"1", "200", "Your Spin is ready!"}, {"2", "300", "Your Reward is ready!"},
                {"3", "300", "Your Scratch Card is ready!"}};
        for (String[] e : expected) {
            new ReminderBroadcast().onReceive(app,
                    new Intent(app, ReminderBroadcast.class).putExtra("activity", Integer.parseInt(e[0])));
            assertEquals(e[2], shadowOf(shadowOf(manager).getNotification(Integer.parseInt(e[1])))
                    .getContentTitle().toString());
        }
    }
}
