/*
 * Turns a scheduled reminder broadcast into a notification that opens the matching screen. The int
 * extra "activity" selects the case: 1 opens SpinActivity, 2 opens MultiGameMainActivity, and 3
 * opens ScratchCardActivity. A missing extra reads as 0, and 0 or any other value does nothing.
 * Each case creates its notification channel before posting, and uses its own channel and
 * notification id (200, 300 or 400), so a new reminder replaces only the earlier one of its own
 * kind.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenrivik.multigaminglibmod.R;
import com.fenrivik.multigaminglibmod.games.MultiGameMainActivity;
import com.fenrivik.multigaminglibmod.games.ScratchCardActivity;
import com.fenrivik.multigaminglibmod.games.SpinActivity;

public class ReminderBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The sender decides which reminder this is by putting 1, 2 or 3 in the "activity" extra.
        int activity = intent.getIntExtra("activity",0);

        if(activity == 1){
            Intent resultIntent = new Intent(context, SpinActivity.class);
            // If the target activity is already in the task, tapping the notification clears the
            // activities above it instead of stacking a new copy.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingintent;
            // From Android 12, a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE
            // is added there. Older versions get only FLAG_UPDATE_CURRENT.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Request code 200 is also used for the scratch card. The two PendingIntents stay
                // separate because their intents target different classes.
                pendingintent = PendingIntent.getActivity(context, 200, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingintent = PendingIntent.getActivity(context, 200, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"spinalert");
            builder.setContentIntent(pendingintent)
                    .setSmallIcon(R.drawable.ic_profile)
                    .setContentTitle("Your Spin is ready!")
                    .setContentText("Spin the wheel and get a chance to win coins upto 2000")
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            // A notification channel must exist before posting on newer Android versions.
            // Recreating an existing channel only updates its name, so it is safe to do this on
            // every broadcast.
            managerCompat.createNotificationChannel(new NotificationChannelCompat.Builder("spinalert", NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(context.getString(R.string.reminder_channel)).build());
            // Without the POST_NOTIFICATIONS permission, this case returns without posting, so the
            // reminder is lost.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            managerCompat.notify(200,builder.build());
        }else if(activity == 2){
            Intent resultIntent = new Intent(context, MultiGameMainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike the other two cases, this one always adds FLAG_IMMUTABLE, whatever the SDK
            // version.
            PendingIntent pendingintent = PendingIntent.getActivity(context,300,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"dailyalert");
            builder.setContentIntent(pendingintent)
                    .setSmallIcon(R.drawable.ic_profile)
                    .setContentTitle("Your Reward is ready!")
                    .setContentText("Claim your FREE 200 coins now.")
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            managerCompat.createNotificationChannel(new NotificationChannelCompat.Builder("dailyalert", NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(context.getString(R.string.reminder_channel)).build());
            // Id 300 keeps the daily reminder separate from the spin reminder (200) and the
            // scratch reminder (400).
            managerCompat.notify(300,builder.build());
        }else if(activity == 3){
            Intent resultIntent = new Intent(context, ScratchCardActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingintent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingintent = PendingIntent.getActivity(context, 200, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingintent = PendingIntent.getActivity(context, 200, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"scratchalert");
            builder.setContentIntent(pendingintent)
                    .setSmallIcon(R.drawable.ic_profile)
                    .setContentTitle("Your Scratch Card is ready!")
                    .setContentText("Scratch and Win big!")
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            managerCompat.createNotificationChannel(new NotificationChannelCompat.Builder("scratchalert", NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName(context.getString(R.string.reminder_channel)).build());
            // Posted under id 400, although its PendingIntent uses request code 200. The
            // notification id and the request code are independent.
            managerCompat.notify(400,builder.build());
        }
    }
}
