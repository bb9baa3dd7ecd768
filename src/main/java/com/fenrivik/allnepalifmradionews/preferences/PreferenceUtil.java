/*
 * Reads the now-playing look from a private preferences file named "player_preferences". A single
 * shared instance holds the file.
 */
package com.fenrivik.allnepalifmradionews.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's look preferences, kept in their own preferences file.
 */
public class PreferenceUtil {

    public static final String NOW_PLAYING_SCREEN = "now_playing_screen";
    /**
     * The instance is created on the first call and then reused. It keeps only the application
     * context, so no activity is held.
     */
    private static PreferenceUtil instance;
    private final SharedPreferences preferences;

    private PreferenceUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("player_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The Context argument matters only on the first call, and later calls ignore it.
     */
    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    /**
     * The stored ordinal, NORMAL when none is stored.
     */
    public NowPlayingScreen getNowPlayingScreen() {
        // The stored int must lie between 0 and 3; a larger or negative value makes the array
        // lookup throw.
        return NowPlayingScreen.values()[preferences.getInt(NOW_PLAYING_SCREEN, NowPlayingScreen.NORMAL.ordinal())];
    }
}
