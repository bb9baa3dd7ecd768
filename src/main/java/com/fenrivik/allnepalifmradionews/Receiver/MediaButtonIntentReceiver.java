/*
 * Turns media-button broadcasts into play/pause toggle requests for PlayService. The request is
 * sent only while a PlayService instance exists, so a button press never starts a stopped service.
 */
package com.fenrivik.allnepalifmradionews.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenrivik.allnepalifmradionews.Activity.PlayService;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The toast shows for every broadcast this receiver gets, before the action is checked.
        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();
        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }

        int action = event.getAction();
        // A single press delivers both a down and an up event; acting only on the down event
        // toggles once per press.
        if (action == KeyEvent.ACTION_DOWN) {
            if(PlayService.getInstance()!=null){
                Intent i = new Intent(context, PlayService.class);
                i.setAction("action.TOGGLE_PLAYPAUSE");
                context.startService(i);
            }

        }
        // Reached only for media-button intents that carry a key event; for an ordered broadcast
        // this keeps lower-priority receivers from getting the same press.
        abortBroadcast();
    }
}
