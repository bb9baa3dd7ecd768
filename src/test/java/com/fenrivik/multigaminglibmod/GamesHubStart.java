/*
 * Drives the games hub end to end the way a user would, then captures it. The signed-out hub's
 * first started intent is fed to the sign-in screen. That screen's own started-for-result intent
 * receives RESULT_OK once FirebaseAuth has a user, and the intent the screen then starts opens a
 * second, signed-in hub. print is shared with StartApp to list what is on screen.
 */
package com.fenrivik.multigaminglibmod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivik.allnepalifmradionews.TestServer;
import com.fenrivik.multigaminglibmod.games.FirebaseUIActivity;
import com.fenrivik.multigaminglibmod.games.MultiGameMainActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the games hub (not a test of the suite; Surefire runs it only when named with
 * -Dtest=GamesHubStart): starts the local server, sets the secrets settings, signs in the user of
 * -Dgames.email (and -Dgames.name; a new email gets the new user's coins) through the sign-in
 * screen, opens the hub, waits for the coins, prints the texts on screen and saves
 * target/games-hub.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamesHubStart {

    @Test
    public void start() throws Exception {
        System.out.println("Local server: " + GameSettings.start());
        // Signs in as a user does: the signed-out hub opens the sign-in screen, whose result sends
        // the user to the game server and opens the hub again.
        MultiGameMainActivity signedOut = Robolectric.buildActivity(MultiGameMainActivity.class).setup().get();
        // The sign-in screen is built from exactly the intent the signed-out hub started, so it
        // sees the same extras a device would pass.
        FirebaseUIActivity ui = Robolectric.buildActivity(FirebaseUIActivity.class,
                shadowOf(signedOut).getNextStartedActivity()).setup().get();
        // Waits until the sign-in screen has started its form for a result; reading it before then
        // would give null.
        TestServer.await(() -> shadowOf(ui).peekNextStartedActivityForResult() != null);
        // The user is signed in before the result arrives, so the screen finds a current user when
        // it handles RESULT_OK. The -Dgames.name and -Dgames.email properties override the
        // defaults.
        FirebaseAuth.getInstance().signInUser(System.getProperty("games.name", "Sita Sharma"),
                System.getProperty("games.email", "sita@himalradio.test"));
        shadowOf(ui).receiveResult(shadowOf(ui).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Runs the work the result posted on the main looper, then sleeps briefly so background
        // work can finish before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // The hub is rebuilt from the intent the sign-in screen started, not from a fresh one.
        MultiGameMainActivity hub = Robolectric.buildActivity(MultiGameMainActivity.class,
                shadowOf(ui).getNextStartedActivity()).setup().get();
        TextView coins = hub.findViewById(R.id.scoreinfo_top);
        // The coins text stays empty until the game server answers.
        TestServer.await(() -> coins.getText().length() > 0);

        View root = hub.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/games-hub.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/games-hub.png");
    }

    /**
     * Prints the text of every visible TextView in depth-first order, skipping empty texts. An
     * invisible or gone view stops the walk, so none of its descendants print even if they are
     * visible themselves.
     */
    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
