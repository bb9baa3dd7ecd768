/*
 * Exercises the games hub's account flows against the local game server, with each test starting
 * signed out after GameSettings.start. signedInHub signs a user in before building the hub, so the
 * hub skips its sign-in redirect. openLeaderboard returns the leaderboard sheet that later checks
 * read from. The server-down test stops the shared TestServer.server and always restarts it on the
 * same port, because the URLs already written into the app and library settings name that port.
 */
package com.fenrivik.multigaminglibmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.allnepalifmradionews.TestServer;
import com.fenrivik.multigaminglibmod.games.FirebaseUIActivity;
import com.fenrivik.multigaminglibmod.games.MultiGameMainActivity;
import com.firebase.ui.auth.SignInActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import localserver.LocalServer;

/**
 * The games hub against the local game server: sign-in when signed out (a new user gets the
 * new user's coins), the coins, the leaderboard sheet (and its server-down pop-up), logout and the
 * up arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /**
     * The coins and leaderboard values asserted below are what the local server answers for this
     * address.
     */
    static final String EMAIL = "sita@himalradio.test";

    @Before
    public void setUp() throws Exception {
        GameSettings.start();
        // Signing out makes each test start from a signed-out hub unless it signs a user in
        // itself.
        FirebaseAuth.getInstance().signOut();
    }

    MultiGameMainActivity signedInHub() {
        FirebaseAuth.getInstance().signInUser("Sita Sharma", EMAIL);
        return Robolectric.buildActivity(MultiGameMainActivity.class).setup().get();
    }

    /**
     * Takes the last BottomSheetDialog shown, which skips the progress dialog; get() throws if no
     * sheet was shown.
     */
    Dialog openLeaderboard(MultiGameMainActivity hub) {
        hub.findViewById(R.id.leaderboard_bottom_sheet_open).performClick();
        // The sheet opens, then the progress dialog over it.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog)
                .reduce((first, last) -> last).get();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewUserSignsInAndGetsTheNewUserCoins() throws Exception {
        // While signed out, the hub starts the sign-in screen as soon as it is created.
        MultiGameMainActivity hub = Robolectric.buildActivity(MultiGameMainActivity.class).setup().get();
        Intent toSignIn = shadowOf(hub).getNextStartedActivity();
        assertEquals(FirebaseUIActivity.class.getName(), toSignIn.getComponent().getClassName());

        FirebaseUIActivity ui = Robolectric.buildActivity(FirebaseUIActivity.class, toSignIn).setup().get();
        // The form is started for a result asynchronously, so the test waits for it.
        TestServer.await(() -> shadowOf(ui).peekNextStartedActivityForResult() != null);
        Intent form = shadowOf(ui).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), form.getComponent().getClassName());

        // This address has no account on the game server yet; the 500 expected below is the coins
        // a new user gets.
        FirebaseAuth.getInstance().signInUser("Newa Shrestha", "newcomer@example.test");
        shadowOf(ui).receiveResult(form, android.app.Activity.RESULT_OK, new Intent());
        // The sign-in screen sends the new user on before the hub opens, as on a device.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // After the result, the sign-in screen starts the hub again and finishes itself.
        Intent back = shadowOf(ui).getNextStartedActivity();
        assertEquals(MultiGameMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(ui.isFinishing());
        hub = Robolectric.buildActivity(MultiGameMainActivity.class, back).setup().get();
        TextView coins = hub.findViewById(R.id.scoreinfo_top);
        // The await times out unless the coins read exactly 500.
        TestServer.await(() -> coins.getText().toString().equals("500"));
    }

    @Test
    public void upArrowGoesToTheAppsLauncher() {
        MultiGameMainActivity hub = signedInHub();
        // NavUtils throws when the manifest names no parent; the host carries out no up navigation.
        shadowOf(hub).clickMenuItem(android.R.id.home);
        // Checks the parent intent the hub resolves, which names MainActivity, rather than any
        // navigation taking place.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(hub).getComponent().getClassName());
    }

    @Test
    public void signedInHubShowsProfileAndCoins() throws Exception {
        MultiGameMainActivity hub = signedInHub();
        assertEquals("Sita Sharma", ((TextView) hub.findViewById(R.id.txtUsername_top)).getText().toString());
        TextView coins = hub.findViewById(R.id.scoreinfo_top);
        // 1250 is the count the local server gives this user.
        TestServer.await(() -> coins.getText().toString().equals("1250"));
    }

    @Test
    public void leaderboardShowsRankScoreTopListAndWinner() throws Exception {
        Dialog sheet = openLeaderboard(signedInHub());
        // Waits for the rank text, then reads the score, the top list and last week's winner from
        // the same sheet.
        TestServer.await(() -> text(sheet, R.id.rankinfo).equals("3"));
        assertEquals("1250", text(sheet, R.id.scoreinfo));
        String top = text(sheet, R.id.leaderboard_text);
        assertTrue(top, top.startsWith("❇️ #1. Hari Gurung: Score 3100\n❇️ #2. Ram Thapa: Score 2400\n❇️ #3. Sita Sharma"));
        assertEquals("Ram Thapa", text(sheet, R.id.lastweekwinner));
    }

    @Test
    public void leaderboardWithServerDownShowsPopUp() throws Exception {
        MultiGameMainActivity hub = signedInHub();
        // The port is saved before stopping, so the restart can reuse it.
        int port = URI.create(TestServer.server.baseUrl()).getPort();
        TestServer.server.stop();
        try {
            openLeaderboard(hub);
            TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Cannot connect to server. Please try again later.".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        } finally {
            // Restarted in finally, so that a failed assertion still leaves a server on the same
            // port for the remaining tests.
            TestServer.server = LocalServer.start(port);
        }
    }

    @Test
    public void logoutSignsOutAndReopensHub() throws Exception {
        MultiGameMainActivity hub = signedInHub();
        Dialog sheet = openLeaderboard(hub);
        sheet.findViewById(R.id.logout_btn).performClick();
        // The logout button opens a confirmation dialog, and its positive button carries out the
        // logout.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing happens asynchronously, so the test waits for it before checking that the user
        // is gone and the hub was started again.
        TestServer.await(hub::isFinishing);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MultiGameMainActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
