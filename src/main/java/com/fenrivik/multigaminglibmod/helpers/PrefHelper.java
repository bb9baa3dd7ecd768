/*
 * Static int getters and setters over one private SharedPreferences file that every game shares.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The games' small stored numbers: sound switches and the times of the last free spin and scratch.
 */
public class PrefHelper {

    /**
     * The file name is fixed, so all callers read and write the same store, and keys must not
     * clash across games.
     */
    private static final String PREF_FILE = "multigaming_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        // The default is returned when the key has never been written.
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        // apply saves to disk in the background, but the new value is visible to getPrefInt at
        // once.
        prefs(context).edit().putInt(key, value).apply();
    }
}
