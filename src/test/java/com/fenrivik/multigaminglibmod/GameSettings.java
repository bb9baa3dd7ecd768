/*
 * Layers the games library's configuration on top of TestServer.start, so the same base URL also
 * serves the game API under games/. Each games test's setUp calls it before opening any game
 * screen.
 */
package com.fenrivik.multigaminglibmod;

import android.provider.Settings;

import com.fenrivik.allnepalifmradionews.TestServer;
import com.fenrivik.multigaminglibmod.helpers.GenerateApiKey;

import org.robolectric.RuntimeEnvironment;

import localserver.GameServer;

/**
 * Starts the local server and sets the secrets settings (system properties named after the
 * Secrets getters) that point the games library at its game server. They are read once, when the
 * library's Constants are first used. Score posts are encrypted with the game server's public key,
 * and the device has its ANDROID_ID, which Robolectric leaves unset.
 */
public class GameSettings {

    public static String start() throws Exception {
        // The base URL comes first because the games URL is built from it.
        String base = TestServer.start();
        System.setProperty("getAPP_BASE_URL_PROD", base + "games/");
        System.setProperty("getAPIURL", "api");
        System.setProperty("getQUERYUSER", "queryuser");
        System.setProperty("getUSERINFO", "userinfo?apikey=");
        System.setProperty("getADDSCORE", "addscore");
        System.setProperty("getSCOREAPI", "score");
        System.setProperty("getSCORE1", "120");
        System.setProperty("getSCORE2", "35");
        // The key is taken from the local game server, so that server can read the score posts
        // encrypted with it.
        GenerateApiKey.PUBLIC_KEY = GameServer.publicKey();
        // Written into Robolectric's secure settings for the application, so code that reads
        // ANDROID_ID finds a value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774f56d682e549c");
        return base;
    }
}
