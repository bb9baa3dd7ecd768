/*
 * Exercises the app's storage and timing helpers on Robolectric's application context: the
 * favourites and recent-station tables of DBHelper, the login details and sleep timer kept by
 * SharedPref, and the time and progress conversions of Methods. Each test builds its own helper on
 * the shared context. station() supplies ItemSong rows that differ only by id, so ids alone drive
 * the ordering and duplicate checks.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.SharedPref.SharedPref;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.fenrivik.allnepalifmradionews.item.ItemUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The database, the stored preferences and the seek-bar arithmetic that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a station whose title and stream URL come from the id: id "7" gives "Station 7" and a
     * URL ending in 7.wav, which the favourites test reads back.
     */
    static ItemSong station(String id) {
        return new ItemSong(id, "1", "Station " + id, "r" + id, "http://127.0.0.1/stream/" + id + ".wav",
                "10", "2", "4", "00:02", "img", "thumb", "1", "News", "cat");
    }

    @Test
    public void favouritesAreAddedFoundAndRemoved() {
        DBHelper db = new DBHelper(context);
        // Adding the same station twice must leave one row, so the size below is 2, not 3.
        db.addtoFavorite(station("7"));
        db.addtoFavorite(station("7"));
        db.addtoFavorite(station("9"));

        assertTrue(db.isFav("7"));
        ArrayList<ItemSong> favs = db.getRadioFav(null);
        assertEquals(2, favs.size());
        // The newest favourite comes first: 9 was added after 7.
        assertEquals("9", favs.get(0).getId());
        assertEquals("http://127.0.0.1/stream/7.wav", favs.get(1).getUrl_fm());

        db.removeFav("7");
        assertFalse(db.isFav("7"));
        assertEquals(1, db.getRadioFav(null).size());
    }

    @Test
    public void recentMovesAReplayedStationToTheTopAndStaysBounded() {
        DBHelper db = new DBHelper(context);
        db.addToRecent(station("1"));
        db.addToRecent(station("2"));
        // Replaying station 1 moves it to the top instead of adding a second row, so two entries
        // remain, 1 then 2.
        db.addToRecent(station("1"));

        ArrayList<ItemSong> recent = db.loadDataRecent(null);
        assertEquals(2, recent.size());
        assertEquals("1", recent.get(0).getId());
        assertEquals("2", recent.get(1).getId());
        assertEquals("Station 1", recent.get(0).getTitle());

        // Thirty more stations, 10 to 39, make 32 distinct entries, but only 21 may be kept,
        // newest first, with 39 at the head.
        for (int i = 10; i < 40; i++) {
            db.addToRecent(station(String.valueOf(i)));
        }
        recent = db.loadDataRecent(null);
        assertEquals(21, recent.size());
        assertEquals("39", recent.get(0).getId());
        // With "3" as the argument only three rows come back, where null gave them all.
        assertEquals(3, db.loadDataRecent("3").size());
    }

    @Test
    public void storedLoginComesBackThroughTheCipher() {
        SharedPref sharedPref = new SharedPref(context);
        sharedPref.setLoginDetails(new ItemUser("5", "Sita", "sita@example.test", "9800000001", "", "normal"),
                true, "secret", "normal");

        // getUserDetails fills the static Setting.itemUser rather than returning the user, so the
        // checks read from there.
        sharedPref.getUserDetails();
        assertEquals("5", Setting.itemUser.getId());
        assertEquals("Sita", Setting.itemUser.getName());
        assertEquals("sita@example.test", sharedPref.getEmail());
        assertEquals("normal", Setting.itemUser.getLoginType());
        // The raw preference value must differ from the plain address, so it is stored ciphered;
        // decrypt of an empty string, the default here, must give an empty string.
        String stored = context.getSharedPreferences("setting_online_radio", Context.MODE_PRIVATE).getString("email", "");
        assertNotEquals("sita@example.test", stored);
        assertEquals("", new Methods(context).decrypt(""));
    }

    @Test
    public void anEndedSleepTimerIsReset() {
        SharedPref sharedPref = new SharedPref(context);
        long future = System.currentTimeMillis() + 60_000;
        sharedPref.setSleepTime(true, future, 42);
        // The end lies a minute ahead, so the check leaves the timer on and its time unchanged.
        sharedPref.setCheckSleepTime();
        assertTrue(sharedPref.getIsSleepTimeOn());
        assertEquals(future, sharedPref.getSleepTime());

        // An end one millisecond in the past is already over: the check turns the timer off and
        // zeroes both its time and its id.
        sharedPref.setSleepTime(true, System.currentTimeMillis() - 1, 42);
        sharedPref.setCheckSleepTime();
        assertFalse(sharedPref.getIsSleepTimeOn());
        assertEquals(0, sharedPref.getSleepTime());
        assertEquals(0, sharedPref.getSleepID());
    }

    @Test
    public void seekBarArithmetic() {
        Methods methods = new Methods(context);
        // calculateTime reads "01:05" as minutes and seconds, 65 s or 65,000 ms; with three parts,
        // "1:02:03" is 3,723 s.
        long total = methods.calculateTime("01:05");
        assertEquals(65_000, total);
        assertEquals(3_723_000, methods.calculateTime("1:02:03"));
        // 32,500 of 65,000 ms is half way, 50; 70,000 is past the end and held at 100; a zero
        // total gives 0 instead of a division by zero.
        assertEquals(50, methods.getProgressPercentage(32_500, total));
        assertEquals(100, methods.getProgressPercentage(70_000, total));
        assertEquals(0, methods.getProgressPercentage(1_000, 0));
        assertEquals(32_500, methods.getSeekFromPercentage(50, total));
        assertEquals("1:05", methods.milliSecondsToTimer(65_000));
        assertEquals("1:02:03", methods.milliSecondsToTimer(3_723_000));
        // Unlike calculateTime, convert_long reads "1:30" as hours and minutes: 90 min is
        // 5,400,000 ms.
        assertEquals(5_400_000, Methods.convert_long("1:30"));
    }
}
