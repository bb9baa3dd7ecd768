/*
 * Drives PlayService through Robolectric's ServiceController with start intents, the way the
 * screens start it, and watches what it posts on the GlobalBus. The test registers itself on the
 * bus, records each MessageEvent as "message:flag" and keeps the last ItemSong posted. The static
 * Setting fields carry the play list, the position and the player between the service and the
 * checks. The player waits on Robolectric's clock, so the waits move that clock on in small steps.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.Utils.MYRecord;
import com.fenrivik.allnepalifmradionews.Utils.MessageEvent;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The player service against the local server's streams and a recording.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    String base;
    ServiceController<PlayService> controller;
    /**
     * Kept in delivery order, so a check can read which event came right after another.
     */
    final List<String> events = new ArrayList<>();
    ItemSong lastSong;

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // For "RecordNew" the recording state at delivery is kept: a screen must still see it run.
        events.add(event.message + ":" + (event.message.equals("RecordNew") ? Setting.canRecordNew : event.flag));
    }

    @Subscribe
    public void onSong(ItemSong itemSong) {
        lastSong = itemSong;
    }

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        // Registered before any start, so no event from the service is missed.
        GlobalBus.getBus().register(this);
        // Station 12 is an m3u playlist; null is an ad slot of a screen's list.
        Setting.arrayList_play = new ArrayList<>(Arrays.asList(song("1", ".wav"), null, song("12", ".m3u")));
        // Play begins at station 1, index 0.
        Setting.playPos = 0;
    }

    @After
    public void tearDown() {
        // The stop test destroys the service itself, after which getInstance is null, so this
        // check keeps it from being destroyed twice.
        if (controller != null && PlayService.getInstance() == controller.get()) {
            controller.destroy();
        }
        GlobalBus.getBus().unregister(this);
        // Sticky events stay on the shared bus and would otherwise reach the next test's
        // subscriber as soon as it registers.
        GlobalBus.getBus().removeAllStickyEvents();
    }

    ItemSong song(String id, String ext) {
        // Stream URLs point at the local server, e.g. base + "stream/1.wav".
        return new ItemSong(id, "1", "Station " + id, id, base + "stream/" + id + ext, "0", "0", "0", "00:02",
                "", "", "1", "News", "");
    }

    /**
     * The player's own thread waits on the clock, which Robolectric moves only when told: each
     * check moves it on by 10 ms.
     */
    boolean ticking(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return condition.getAsBoolean();
    }

    void start(String action) {
        Intent intent = new Intent(app, PlayService.class).setAction(action);
        if (controller == null) {
            // As the screens do: the instance first, then the start.
            PlayService.createInstance().initialize(app);
            // Start id 1 goes to the first command and 2 to the rest, all on one service object.
            controller = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        } else {
            controller.withIntent(intent).startCommand(0, 2);
        }
    }

    @Test
    public void playResolvesThePlaylistAndPlays() throws Exception {
        // Index 2 is the m3u station, so the service must read the playlist before it can play.
        Setting.playPos = 2;
        start("action.PLAY");
        // Ready with the intent to play is the playing state; the position then moves on.
        TestServer.await(() -> ticking(() -> events.contains("buffer:false") && Setting.exoPlayer_Radio.getCurrentPosition() > 0));
        // Right after buffering ends, the next event must be the play state turning true.
        assertEquals("playstate:true", events.get(events.indexOf("buffer:false") + 1));
        assertSame(controller.get(), PlayService.getInstance());
        // The player holds the wav entry named inside the playlist, not the m3u address.
        assertEquals(base + "stream/12.wav", Setting.exoPlayer_Radio.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals("12", lastSong.getId());
        assertTrue(events.contains("buffer:true"));
        // Playback runs as a foreground service with a notification.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    @Test
    public void nextAndPreviousGoRoundSkippingAdSlotsAndStopEnds() {
        start("action.PLAY");
        // From index 0, previous wraps to the last index, 2; next from 2 wraps to 0; next from 0
        // passes over the null ad slot at 1 and lands on 2.
        start("action.ACTION_PREVIOUS");
        assertEquals(2, Setting.playPos);
        start("action.ACTION_NEXT");
        assertEquals(0, Setting.playPos);
        start("action.ACTION_NEXT");
        assertEquals(2, Setting.playPos);
        assertEquals("12", lastSong.getId());

        start("action.STOP");
        // STOP makes the service stop itself and clears the playing flag; destroying it then
        // releases the singleton and the shared player.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(PlayService.getIsPlayling());
        controller.destroy();
        assertNull(PlayService.getInstance());
        assertNull(Setting.exoPlayer_Radio);
    }

    @Test
    public void recordingFillsAFileAndEndsWithRecordNew() throws Exception {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        new MYRecord(app).Stard_Record();
        // The flag is false while recording runs and turns true once the recording ends.
        assertFalse(Setting.canRecordNew);
        TestServer.await(() -> Setting.canRecordNew);
        // Exactly one event arrives, and it arrives while the flag is still false, so screens see
        // the end announced before the state flips.
        assertEquals(List.of("RecordNew:false"), events);
        File[] files = dir.listFiles();
        // The recording lands in the app's music folder as a single non-empty file.
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }
}
