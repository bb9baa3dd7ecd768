package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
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
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.EqualizerActivity;
import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.Activity.RecorderActivity;
import com.fenrivik.allnepalifmradionews.Activity.ReportActivity;
import com.fenrivik.allnepalifmradionews.Equalizer.EqualizerFragment;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's features through the screen against the local server: rating (J12), report (J13),
 * sleep timer (J14), recording (J15), equalizer (J16) and the update check (J17).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerFeaturesTest {

    Application app = RuntimeEnvironment.getApplication();
    String base;
    MainActivity activity;
    ServiceController<PlayService> service;
    NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "player-test");
        Setting.Radio = "radio";
        Setting.playPos = 0;
        Setting.arrayList_play = new ArrayList<>(List.of(new ItemSong("5", "2", "Station 5", "5", base + "stream/5.wav",
                "0", "0", "0", "00:02", "", "", "2", "Music", "")));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        GlobalBus.getBus().removeAllStickyEvents();
    }

    /** The texts on the activity's screen (snack bars included), joined. */
    static String texts(View view) {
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
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Plays the station from the player's play button, as the screen starts the service. */
    void play() throws Exception {
        click(R.id.play);
        service = Robolectric.buildService(PlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return PlayService.getIsPlayling();
        });
    }

    @Test
    public void ratingIsSubmittedAndReadBackForThisDevice() throws Exception {
        click(R.id.iv_music_rate);
        Dialog dialog = activity.ratingDialog;
        RatingBar stars = dialog.findViewById(R.id.rb_add);
        TestServer.await(() -> stars.getRating() == 1);
        stars.setRating(4);
        ((EditText) dialog.findViewById(R.id.et_report)).setText("clear sound");
        network(false);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        assertTrue(shows(activity, R.string.err_internet_not_conn));
        assertTrue(dialog.isShowing());

        network(true);
        dialog.findViewById(R.id.button_submit_rating).performClick();
        TestServer.await(() -> !dialog.isShowing());
        assertEquals(4, activity.ratingBar.getRating(), 0);

        // A fresh copy of the station knows nothing: the dialog asks the server for this device's.
        Setting.arrayList_play.set(0, new ItemSong("5", "2", "Station 5", "5", "", "0", "0", "0", "00:02", "", "", "2", "Music", ""));
        click(R.id.iv_music_rate);
        Dialog again = activity.ratingDialog;
        TestServer.await(() -> ((RatingBar) again.findViewById(R.id.rb_add)).getRating() == 4);
        assertEquals("clear sound", ((EditText) again.findViewById(R.id.et_report)).getText().toString());
        assertEquals(activity.getString(R.string.thanks_for_rating), ((TextView) again.findViewById(R.id.tv_rate)).getText().toString());
        again.findViewById(R.id.button_later_rating).performClick();
        assertFalse(again.isShowing());
        click(R.id.iv_music_rate);
        activity.ratingDialog.findViewById(R.id.iv_rate_close).performClick();
        assertFalse(activity.ratingDialog.isShowing());
    }
}
