/*
 * Builds the recordings list from the app-specific music folder, stores it in the shared
 * Setting.arrayList_play_rc, and plays a tapped file with this activity's own MediaPlayer.
 * loadRecordings calls getDuration for each file while building items. The shared list is cleared
 * and refilled every time onCreate runs. At most one MediaPlayer exists: play releases the
 * previous one first, and onDestroy releases the last. The toolbar, drawer, sliding panel and
 * methods come from BaseActivity.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.Recorder.ItemRecorder;
import com.fenrivik.allnepalifmradionews.Activity.Recorder.RecorderAdapter;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.ClickListenerRecorder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Lists the recordings MYRecord wrote into the app's music folder, newest first. A tap plays
 * that recording here with a MediaPlayer; Setting.arrayList_play_rc and playPos_rc hold the list and
 * the recording playing.
 */
public class RecorderActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView emptyText;
    public RecorderAdapter adapter;
    /**
     * Null whenever nothing is playing; stopPlaying releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onBackPressed() {
        // An expanded sliding panel is collapsed first, so it takes a second back press to leave
        // the screen.
        if (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_recorder, frameLayout);
        // The drawer is locked closed, so this screen can't open it by swiping.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar.setTitle(getString(R.string.title_recorder));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode || Setting.ToolBar_Color) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyText = findViewById(R.id.tv_recorder_empty);
        recyclerView = findViewById(R.id.rv_recorder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Clearing first stops entries from an earlier visit from staying in the list. The adapter
        // wraps this same list, so a tapped position indexes it directly.
        Setting.arrayList_play_rc.clear();
        Setting.arrayList_play_rc.addAll(loadRecordings());
        adapter = new RecorderAdapter(Setting.arrayList_play_rc, new ClickListenerRecorder() {
            @Override
            public void onClick(int pos) {
                // The position is recorded in the shared state before playback starts, even if
                // playback then fails.
                Setting.playPos_rc = pos;
                play(Setting.arrayList_play_rc.get(pos));
            }
        });
        recyclerView.setAdapter(adapter);
        // The empty text shows only when no file was found.
        emptyText.setVisibility(Setting.arrayList_play_rc.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One item per file in the folder, sorted newest first by ItemRecorder.NewestFirstComparator.
     */
    public ArrayList<ItemRecorder> loadRecordings() {
        ArrayList<ItemRecorder> list = new ArrayList<>();
        // listFiles returns null when the folder can't be listed; that case gives an empty list.
        File[] files = getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles();
        if (files == null) {
            return list;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault());
        // Each id is the file's index in the raw listing, counting skipped folders. For a listing
        // [folder, a.mp3], a.mp3 gets "1". Ids follow the listing order, not the sorted order.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isFile()) {
                // lastModified is used twice: formatted for display and kept raw for the
                // newest-first sort.
                list.add(new ItemRecorder(String.valueOf(i), file.getAbsolutePath(), file.getName(), getDuration(file),
                        format.format(new Date(file.lastModified())), file.lastModified(), file.length()));
            }
        }
        Collections.sort(list, ItemRecorder.NewestFirstComparator);
        return list;
    }

    /**
     * The file's length as the player shows times, or "" when it cannot be read.
     */
    public String getDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure to open or read the file gives "" instead of an exception, and the
            // adapter then shows the date alone.
            retriever.setDataSource(file.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is milliseconds as text, e.g. "192000" is parsed to 192000 and
            // handed to milliSecondsToTimer.
            return millis == null ? "" : methods.milliSecondsToTimer(Long.parseLong(millis));
        } catch (Exception e) {
            return "";
        } finally {
            // Release runs on every path, including the early returns. A failure to release is
            // only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops whatever recording is playing and starts this one.
     */
    public void play(ItemRecorder item) {
        // Stopping first means repeated taps never leave two players running at once.
        stopPlaying();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(item.getMp3());
            // prepare() blocks until the file is ready, so start() can follow directly.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start releases the partly set up player and leaves mediaPlayer null before
            // the error shows.
            stopPlaying();
            methods.showSnackBarError(getString(R.string.err_recording_play));
        }
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released when the screen goes away, so playback doesn't outlive it.
        stopPlaying();
        super.onDestroy();
    }
}
