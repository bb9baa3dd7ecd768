/*
 * Drives MainActivity and the screens it opens, as a user would, against the local test server. It
 * checks player features end to end: rating, reporting a station, the sleep timer, recording, the
 * equalizer and the update offer. setUp starts the server, fixes the device id and resets the
 * static Setting fields to one playable station before opening the main screen. Helpers read text
 * off the view tree, toggle the network through the connectivity shadow and start PlayService from
 * the intent the screen sent. Dialogs, snack bars and countdowns only advance when Robolectric's
 * main looper runs, so most waits move it on by hand.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.EqualizerActivity;
import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.Activity.RecorderActivity;
import com.fenrivik.allnepalifmradionews.Activity.ReportActivity;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.shawnlin.numberpicker.NumberPicker;

import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The player's features through the screen against the local server: rating, report, sleep
 * timer, recording, equalizer and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFeaturesTest {

    Application app = RuntimeEnvironment.getApplication();
    String base;
    MainActivity activity;
    /**
     * Built only by tests that need a player; tearDown destroys it when set.
     */
    ServiceController<PlayService> service;
    /**
     * The network present before the first toggle, kept so network(true) can restore it.
     */
    NetworkInfo network;
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        // A fixed device id, so the server can tell this device's rating apart from other
        // devices'.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "player-test");
        Setting.Radio = "radio";
        Setting.playPos = 0;
        // Zero, so the update test can see the app details load and set it.
        Setting.version = 0;
        Setting.arrayList_play = new ArrayList<>(List.of(new ItemSong("5", "2", "Station 5", "5", base + "stream/5.wav",
                "0", "0", "0", "00:02", "", "", "2", "Music", "")));
        activity = open(MainActivity.class, null);
    }

    /** Opens a screen; it is closed after the test, so it leaves the event bus. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        // A snack bar still showing would keep the next test's waiting: let it time out first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (ActivityController<?> screen : screens) {
            // Each screen passes through pause and stop before destroy, the order a real close
            // follows.
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // Sticky events would otherwise reach the next test's screens when they register.
        GlobalBus.getBus().removeAllStickyEvents();
    }

    /** The texts on the activity's screen (snack bars included), joined. */
    static String texts(View view) {
        // A TextView gives its own text plus a line break; any other view gives the joined text of
        // its children, or an empty string if it has none.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    boolean shows(Activity a, int string) {
        // Runs posted work first, so a message queued by the click is on screen when the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(a.getWindow().getDecorView()).contains(a.getString(string));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Takes the network away, or gives back the one the test started with. */
    void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            // Saved only on the first call, so a later switch-off cannot overwrite it with null.
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Plays the station from the player's play button, as the screen starts the service. */
    void play() throws Exception {
        click(R.id.play);
        // The click only asks for the service; the test builds it from the exact intent the screen
        // sent.
        service = Robolectric.buildService(PlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // A station plays on: the short test stream starts over whenever it ends.
        Setting.exoPlayer_Radio.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    Setting.exoPlayer_Radio.seekTo(0);
                }
            }
        });
        // Each poll moves the clock on 10 ms so the player can buffer and start.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return PlayService.getIsPlayling();
        });
    }

    @Test
    public void ratingIsSubmittedAndReadBackForThisDevice() throws Exception {
        // Another device gave station 4 three stars: with these four the average is 3.5, shown as 4.
        Setting.arrayList_play.set(0, new ItemSong("4", "1", "Station 4", "4", "", "0", "0", "0", "00:02", "", "", "1", "News", ""));
        click(R.id.iv_music_rate);
        Dialog dialog = activity.ratingDialog;
        RatingBar stars = dialog.findViewById(R.id.rb_add);
        // Waits for the value the dialog loads, one star, before the test picks four.
        TestServer.await(() -> stars.getRating() == 1);
        stars.setRating(4);
        ((EditText) dialog.findViewById(R.id.et_report)).setText("clear sound");
        // Offline, submitting shows the no-connection message and leaves the dialog open for
        // another try.
        network(false);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        assertTrue(shows(activity, R.string.err_internet_not_conn));
        assertTrue(dialog.isShowing());

        network(true);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        // Online, the dialog closes once the server has taken the rating, and the main bar then
        // shows the rounded average.
        TestServer.await(() -> !dialog.isShowing());
        assertEquals(4, activity.ratingBar.getRating(), 0);

        // A fresh copy of the station knows nothing: the dialog asks the server for this device's.
        Setting.arrayList_play.set(0, new ItemSong("4", "1", "Station 4", "4", "", "0", "0", "0", "00:02", "", "", "1", "News", ""));
        click(R.id.iv_music_rate);
        Dialog again = activity.ratingDialog;
        // The stars, the note and the thanks text all come back from the server for this device
        // id.
        TestServer.await(() -> ((RatingBar) again.findViewById(R.id.rb_add)).getRating() == 4);
        assertEquals("clear sound", ((EditText) again.findViewById(R.id.et_report)).getText().toString());
        assertEquals(activity.getString(R.string.thanks_for_rating), ((TextView) again.findViewById(R.id.tv_rate)).getText().toString());
        // The later button and the close icon each dismiss the dialog.
        again.findViewById(R.id.button_later_rating).performClick();
        assertFalse(again.isShowing());
        click(R.id.iv_music_rate);
        activity.ratingDialog.findViewById(R.id.iv_rate_close).performClick();
        assertFalse(activity.ratingDialog.isShowing());
    }

    @Test
    public void reportIsSentForTheCurrentStationOnly() throws Exception {
        ArrayList<ItemSong> stations = Setting.arrayList_play;
        // With an empty play list there is no station to report, and the click must not fail.
        Setting.arrayList_play = new ArrayList<>();
        click(R.id.iv_max_option);
        Setting.arrayList_play = stations;
        // With Setting.Radio at "demando" no report screen opens either; the null check covers
        // both clicks.
        Setting.Radio = "demando";
        click(R.id.iv_max_option);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Setting.Radio = "radio";
        click(R.id.iv_max_option);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // The report screen is opened from the intent the main screen sent, which carries the
        // current station.
        ReportActivity report = open(ReportActivity.class, intent);
        assertEquals("Station 5", ((TextView) report.findViewById(R.id.tv_report_station)).getText().toString());
        EditText text = report.findViewById(R.id.et_report);
        View submit = report.findViewById(R.id.button_report_submit);
        submit.performClick();
        // An empty report is refused on the field itself, before any progress dialog appears.
        assertEquals(report.getString(R.string.err_report_empty), text.getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        text.setText("no sound since morning");
        network(false);
        submit.performClick();
        assertTrue(shows(report, R.string.err_internet_not_conn));
        network(true);
        submit.performClick();
        // The screen finishes once the server accepts the report, and thanks the user with a
        // toast.
        TestServer.await(report::isFinishing);
        assertEquals("Report sent, thank you", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sleepTimerCountsDownStopsPlaybackAndRecordingAndCanBeStopped() throws Exception {
        click(R.id.btn_timer);
        // Without a player there is nothing to time: the screen shows a message and opens no
        // dialog.
        assertTrue(shows(activity, R.string.not_start_fm));
        assertNull(ShadowDialog.getLatestDialog());

        // Created but never started, which is enough for the timer to be offered.
        service = Robolectric.buildService(PlayService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        click(R.id.btn_timer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hours_picker)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).setValue(30);
        dialog.findViewById(R.id.button_dialog).performClick();
        // 1 h 30 min is 90 × 60,000 = 5,400,000 ms ahead, with one second allowed for drift.
        assertEquals(90 * 60_000, alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
        // Either value, as a second may pass between setting the timer and reading the label.
        assertTrue(activity.timerText.getText().toString().matches("01:(30:00|29:59)"));
        // The countdown shows the time left again each second.
        activity.mainTimerText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.mainTimerText.getText().toString().matches("01:29:5\\d"));

        // With the timer on, the timer button offers to stop it.
        click(R.id.btn_timer);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping removes the alarm and turns the stored timer off; the label hides on the next
        // tick.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(activity.sharedPref.getIsSleepTimeOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.timerText.getVisibility());

        // A new timer's countdown shows its own time, not the stopped one's.
        click(R.id.btn_timer);
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.minute_picker)).setValue(1);
        dialog.findViewById(R.id.button_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One minute less the second just passed is 59 s, shown as 00:00:59, not what was left of
        // the stopped 90-minute timer.
        assertTrue(activity.mainTimerText.getText().toString().matches("00:00:5\\d"));
        // Open streams on one file stand for a recording in progress; the alarm must close both.
        File file = new File(app.getCacheDir(), "recording.mp3");
        FileOutputStream recording = new FileOutputStream(file);
        FileInputStream stream = new FileInputStream(file);
        Setting.fileOutputStream = recording;
        Setting.inputStream = stream;
        Setting.canRecordNew = false;
        // Firing the alarm's pending intent does what the system would do when the time comes.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The alarm sends STOP to the player, ends the recording, closes its streams and clears
        // the timer; the label hides a second later.
        assertEquals("action.STOP", shadowOf(app).getNextStartedService().getAction());
        assertTrue(Setting.canRecordNew);
        assertThrows(IOException.class, () -> recording.write(1));
        assertThrows(IOException.class, stream::read);
        assertFalse(activity.sharedPref.getIsSleepTimeOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.mainTimerText.getVisibility());
    }

    @Test
    public void recordingFromThePlayerIsListedNewestFirstAndPlays() throws Exception {
        // Granted up front, so the record button goes straight to recording instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_record);
        // Before anything plays, recording is refused with the same message the timer uses.
        assertTrue(shows(activity, R.string.not_start_fm));
        play();
        Setting.Radio = "demando";
        click(R.id.btn_record);
        // With Setting.Radio at "demando" recording is refused, and the flag staying true shows
        // none began.
        assertTrue(shows(activity, R.string.recording_only));
        assertTrue(Setting.canRecordNew);

        Setting.Radio = "radio";
        // Dated one day back, 86,400,000 ms, so the list's order against the new recording can be
        // checked.
        File older = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Older.mp3");
        new FileOutputStream(older).close();
        older.setLastModified(System.currentTimeMillis() - 86_400_000);
        // The first click starts a recording and the second ends it.
        click(R.id.btn_record);
        assertFalse(Setting.canRecordNew);
        click(R.id.btn_record);
        assertTrue(Setting.canRecordNew);

        RecorderActivity recorder = open(RecorderActivity.class, null);
        assertEquals(2, Setting.arrayList_play_rc.size());
        // The new file, named after the station, comes before the older one.
        assertTrue(Setting.arrayList_play_rc.get(0).getTitle().startsWith("Station 5 "));
        assertEquals("Older.mp3", Setting.arrayList_play_rc.get(1).getTitle());
        // Robolectric's media player only plays a source it has been told about: here one 2000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Setting.arrayList_play_rc.get(0).getMp3()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        RecyclerView list = recorder.findViewById(R.id.rv_recorder);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first row plays the newest recording in the screen's own player.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(recorder.mediaPlayer.isPlaying());
    }

    @Test
    public void equalizerOpensOnThePlayersSessionOnceTheServiceExists() {
        click(R.id.equalizer);
        // Without a service the equalizer does not open, and a toast says why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.not_start_fm), ShadowToast.getTextOfLatestToast());

        service = Robolectric.buildService(PlayService.class).create();
        click(R.id.equalizer);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EqualizerActivity equalizer = open(EqualizerActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = equalizer.getSupportFragmentManager().findFragmentById(R.id.eqFrame);
        // The equalizer fragment gets the player's audio session, and its bands are built from it.
        assertEquals(Setting.exoPlayer_Radio.getAudioSessionId(), fragment.requireArguments().getInt("audio_session_id"));
        assertTrue(((ViewGroup) equalizer.findViewById(R.id.equalizer_bands)).getChildCount() > 0);
    }

    /** The update dialogs shown so far. */
    static List<Dialog> updateDialogs() {
        // Update dialogs are told apart from other dialogs by the t1 view they hold.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.t1) != null).collect(Collectors.toList());
    }

    @Test
    public void updateDialogOffersOnlyAVersionAboveTheInstalledOne() throws Exception {
        // The shipped data file offers the installed version, 6 "6.0.0": no dialog.
        TestServer.await(() -> Setting.version == 6);
        // Runs any dialog the check might have posted before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, updateDialogs().size());

        // Copies the shipped data with the offered version raised to 7.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/data/radio.json"))).getAsJsonObject();
        data.getAsJsonObject("app_update").addProperty("version", "7");
        data.getAsJsonObject("app_update").addProperty("version_name", "7.0.0");
        Path file = Files.writeString(Files.createTempFile("radio", ".json"), data.toString());
        // The property is read when the server starts, so it is set just before and cleared just
        // after, leaving later servers on the shipped data.
        System.setProperty("localserver.data", file.toString());
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        LocalServer newer = LocalServer.start(0);
        System.clearProperty("localserver.data");
        // Requests from the next screen go to this second server.
        Setting.SERVER_URL = newer.baseUrl() + "apiserver/v2/" + Setting.api;
        try {
            // A new main screen runs the update check again, this time against version 7.
            open(MainActivity.class, null);
            TestServer.await(() -> updateDialogs().size() == 1);
        } finally {
            // Stopped even if the wait fails, so the server does not outlive the test.
            newer.stop();
        }
        // The dialog shows the code, the name and the notes from the altered data.
        Dialog dialog = updateDialogs().get(0);
        assertEquals("Version Code 7", ((TextView) dialog.findViewById(R.id.t1)).getText().toString());
        assertEquals("Version Name 7.0.0", ((TextView) dialog.findViewById(R.id.t2)).getText().toString());
        assertEquals("Faster station loading and a new sleep timer.", ((TextView) dialog.findViewById(R.id.t3)).getText().toString());
    }
}
