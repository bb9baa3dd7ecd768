/*
 * Gives the tests one local server per JVM and rewrites the app's static endpoint fields to point
 * at its base URL. await is the shared way every test waits for asynchronous results, by pumping
 * the Robolectric main looper.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrivik.allnepalifmradionews.Constant.Constant;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Starts the local server once for the test run and points the app's endpoints at it.
 */
public class TestServer {

    /**
     * Public and mutable so that a test can stop it and put a restarted server back; start reuses
     * whatever it holds.
     */
    public static LocalServer server;

    public static String start() throws Exception {
        // Robolectric registers the manifest's providers but does not create them, as a device
        // does when the process starts; Picasso takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Only the first call starts a server. Later calls rewrite the same endpoints again with
        // the unchanged base URL.
        if (server == null) {
            server = LocalServer.start(0);
        }
        String base = server.baseUrl();
        Constant.Saver_Url = base + "apiserver/v2/";
        // Built from Saver_Url, so it must come after that assignment. For a base B it becomes B +
        // "apiserver/v2/" + Setting.api.
        Setting.SERVER_URL = Constant.Saver_Url + Setting.api;
        Constant.horoscope_api = base + "cache/horoscope.php";
        Constant.Saver_Pics = base + "model_api.php";
        return base;
    }

    /**
     * Runs the main looper, moving the clock in small steps, until the condition holds (AsyncTask
     * results, player events and delayed messages such as Picasso's batches arrive through it).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time, independent of the fake clock that
        // idleFor advances.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the looper's clock 10 ms and runs any messages due by then. It also
            // sleeps 10 ms of real time so background threads, such as network requests, can
            // deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more, so a result that landed on the last pass still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
