package com.fenrivik.multigaminglibmod;

import com.fenrivik.allnepalifmradionews.TestServer;

/**
 * Starts the local server and sets the secrets settings (system properties named after the
 * Secrets getters) that point the games library at its game server. They are read once, when the
 * library's Constants are first used.
 */
public class GameSettings {

    public static String start() throws Exception {
        String base = TestServer.start();
        System.setProperty("getAPP_BASE_URL_PROD", base + "games/");
        System.setProperty("getAPIURL", "api");
        System.setProperty("getQUERYUSER", "queryuser");
        System.setProperty("getUSERINFO", "userinfo?apikey=");
        System.setProperty("getADDSCORE", "addscore");
        System.setProperty("getSCOREAPI", "score");
        System.setProperty("getSCORE1", "0");
        System.setProperty("getSCORE2", "0");
        return base;
    }
}
