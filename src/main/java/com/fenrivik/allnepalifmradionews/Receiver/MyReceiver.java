/*
 * Ends the sleep timer when its broadcast arrives. It clears the stored timer, closes any
 * recording that Setting marks as open, and posts a sticky "time_and_rac" MessageEvent. If a
 * PlayService instance exists, it also sends that service the stop action. The stored timer flag
 * gates every step, so a repeat delivery after the first does nothing. Failures are caught and
 * printed rather than thrown.
 */
package com.fenrivik.allnepalifmradionews.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.SharedPref.SharedPref;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.Utils.MessageEvent;

public class MyReceiver extends BroadcastReceiver {

    public SharedPref sharedPref;

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPref = new SharedPref(context);
        try {
            if (sharedPref.getIsSleepTimeOn()) {
                // Cleared first, so the timer reads as off even if the steps below fail.
                sharedPref.setSleepTime(false, 0, 0);

                // canRecordNew false marks an open recording; the output stream is flushed before
                // closing so its buffered bytes reach the file.
                if (!Setting.canRecordNew) {
                    try {
                        Setting.fileOutputStream.flush();
                        Setting.fileOutputStream.close();
                        Setting.inputStream.close();
                        GlobalBus.getBus().postSticky(new MessageEvent(false, "time_and_rac"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This sits outside the inner try, so recording is allowed again even when
                    // closing the streams threw.
                    Setting.canRecordNew = true;
                }
                if (PlayService.getInstance() != null) {
                    try {
                        GlobalBus.getBus().postSticky(new MessageEvent(false, "time_and_rac"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent stopAudioIntent = new Intent(context, PlayService.class);
                    stopAudioIntent.setAction("action.STOP");
                    context.startService(stopAudioIntent);
                    Toast.makeText(context, "Time End Stop Audio", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Time End Stop Audio", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
