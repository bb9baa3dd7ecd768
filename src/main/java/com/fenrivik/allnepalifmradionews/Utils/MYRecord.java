/*
 * Copies the live station stream into an .mp3 file in the app's external music folder on a worker
 * thread, while the main thread can stop it at any time. Stard_Record opens the file, publishes
 * its stream in Setting and clears Setting.canRecordNew. The worker then reads through
 * PlayService.streamUrl and writes until Stop_Record closes the streams or the source ends.
 * isStopped ties each worker to its own file stream, so a worker left from an earlier recording
 * stops instead of writing into a newer file.
 */
package com.fenrivik.allnepalifmradionews.Utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Records the playing station by copying its stream into a file in the app's music folder
 * (getExternalFilesDir(DIRECTORY_MUSIC)), through Setting.fileOutputStream and Setting.inputStream.
 * Setting.canRecordNew is false exactly while a recording runs.
 */
public class MYRecord {

    private final Context context;
    /**
     * The end-of-recording check and event must run on the main thread, where Stop_Record is also
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MYRecord(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Opens the file at once and copies the stream into it on a background thread. A stream that
     * ends or fails by itself ends the recording with a "RecordNew" event.
     */
    public void Stard_Record() {
        // Records whichever entry Setting.playPos points at in the play list at the moment of the
        // call.
        ItemSong itemSong = Setting.arrayList_play.get(Setting.playPos);
        // Characters other than letters, digits, space, underscore and hyphen are removed, and the
        // time in milliseconds keeps names apart. For example, "Hits FM 91.2!" becomes "Hits FM
        // 912 <millis>.mp3".
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC),
                itemSong.getTitle().replaceAll("[^A-Za-z0-9 _-]", "") + " " + System.currentTimeMillis() + ".mp3");
        final FileOutputStream out;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Setting.fileOutputStream = out;
        Setting.inputStream = null;
        // Clearing the flag and storing out together is what isStopped checks against.
        Setting.canRecordNew = false;
        final String url = itemSong.getUrl_fm();
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = new URL(PlayService.streamUrl(url)).openStream();
                    // The input stream is published only while this recording is still current, so
                    // Stop_Record can close it and end a blocked read.
                    if (!isStopped(out)) {
                        Setting.inputStream = in;
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    // The check runs before every read, so a stop takes effect within one 8 KB
                    // buffer.
                    while (!isStopped(out) && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    // Stop_Record or the sleep timer closed the streams, or the stream failed.
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isStopped(out)) {
                            // Delivered at once on the main thread while Setting.canRecordNew is
                            // still false, so a screen sees the recording end and resets its
                            // record button.
                            GlobalBus.getBus().post(new MessageEvent(PlayService.getIsPlayling(), "RecordNew"));
                            Stop_Record();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Flushes and closes the recording's streams; a new recording can start afterwards.
     */
    public void Stop_Record() {
        try {
            Setting.fileOutputStream.flush();
            Setting.fileOutputStream.close();
            if (Setting.inputStream != null) {
                Setting.inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is set even when closing fails, or when no stream was ever opened and the call
        // throws.
        Setting.canRecordNew = true;
    }

    /**
     * True once this recording's file stream is no longer the open one.
     */
    private boolean isStopped(FileOutputStream out) {
        // This compares identity, not contents: once a newer recording has replaced
        // Setting.fileOutputStream, an older worker sees a different object and stops.
        return Setting.canRecordNew || Setting.fileOutputStream != out;
    }
}
