package com.fenrivik.multigaminglibmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.fenrivik.allnepalifmradionews.TestServer;
import com.fenrivik.multigaminglibmod.games.DragonTigerCardActivity;
import com.fenrivik.multigaminglibmod.games.ScratchCardActivity;
import com.fenrivik.multigaminglibmod.games.SpinActivity;
import com.fenrivik.multigaminglibmod.games.chickenbones.ChickenBonesActivity;
import com.fenrivik.multigaminglibmod.games.chickenbones.ChickenModel;
import com.fenrivik.multigaminglibmod.games.slotmachine.ImageViewScrolling;
import com.fenrivik.multigaminglibmod.games.slotmachine.SlotMachineActivity;
import com.fenrivik.multigaminglibmod.helpers.PrefHelper;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.GameServer;

/**
 * The games G2 to G6 against the local game server: each round shows what its rule gives for
 * where it stopped and posts under the game's screen id; the not-enough-coins and wait paths.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    static final String EMAIL = "sita@himalradio.test";

    @Before
    public void setUp() throws Exception {
        GameSettings.start();
        FirebaseAuth.getInstance().signInUser("Sita Sharma", EMAIL);
    }

    static <T extends Activity> T open(Class<T> game) throws Exception {
        T activity = Robolectric.buildActivity(game).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.scorelayout) == null
                || activity.findViewById(R.id.scorelayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Title and message of the message bar showing. */
    static String cookie(Activity activity) {
        View bar = activity.findViewById(android.R.id.content).findViewWithTag("cookiebar");
        return bar == null ? "" : texts(bar);
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** Waits until the game server has recorded count posts with the screen id from EMAIL. */
    static void awaitPosts(String screenId, int count) throws Exception {
        TestServer.await(() -> posts(screenId) == count);
    }

    static int posts(String screenId) {
        return Collections.frequency(GameServer.screenIds(EMAIL), screenId);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void freeSpinPaysTheSegmentItStopsOnThenWaitsAnHour() throws Exception {
        SpinActivity spin = open(SpinActivity.class);
        int before = posts("21");
        spin.findViewById(R.id.btn_spin_wheel).performClick();
        idle(5);
        // The slice under the cursor at the top: the wheel turned by -index * 30 degrees.
        float rotation = spin.findViewById(R.id.pieView).getRotation() % 360;
        int index = Math.round((360 - rotation) % 360 / 30f) % 12;
        String[] prizes = {"100", "250", "101", "1", "40", "90", "200", "40", "5", "5", "20", "0"};
        assertTrue(cookie(spin), cookie(spin).startsWith("Congratulation!\nYou won " + prizes[index] + " coins."));
        awaitPosts("21", before + 1);

        spin.findViewById(R.id.btn_spin_wheel).performClick();
        assertTrue(cookie(spin), cookie(spin).matches("(?s)You just claimed the offer!\nYou need to wait 0(0:59:5\\d|1:00:00) for your next spin.\n"));

        // The sound switch is kept for the next screen.
        spin.findViewById(R.id.ic_volume).performClick();
        ImageView volume = open(SpinActivity.class).findViewById(R.id.ic_volume);
        assertEquals(R.drawable.ic_sound_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void slotsPayBigSmallOrNothingForTheReelsItStopsOn() throws Exception {
        SlotMachineActivity slots = open(SlotMachineActivity.class);
        slots.findViewById(R.id.decrease_bet).performClick();
        assertEquals("10", text(slots, R.id.bet_amount));
        int before = posts("4");
        View spin = slots.findViewById(R.id.btn_spin_slot);
        spin.performClick();
        // The reels have stopped when the outcome shows.
        TestServer.await(() -> cookie(slots).contains("You won") || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, spin.getVisibility());
        int a = ((ImageViewScrolling) slots.findViewById(R.id.image)).getValue();
        int b = ((ImageViewScrolling) slots.findViewById(R.id.image2)).getValue();
        int c = ((ImageViewScrolling) slots.findViewById(R.id.image3)).getValue();
        if (a == b && b == c) {
            assertTrue(cookie(slots), cookie(slots).contains("You won 30 coins."));
        } else if (a == b || b == c || a == c) {
            assertTrue(cookie(slots), cookie(slots).contains("You won 20 coins."));
        } else {
            assertEquals("Sorry! You didn't win. Try again.", ShadowToast.getTextOfLatestToast());
        }
        awaitPosts("4", before + (a == b || b == c || a == c ? 2 : 1));
    }

    @Test
    public void scratchCardPaysItsCoinsThenWaitsFiveMinutes() throws Exception {
        ScratchCardActivity card = open(ScratchCardActivity.class);
        int before = posts("3");
        scratch(card);
        String won = text(card, R.id.scratch_winning_coin_value);
        int coins = Integer.parseInt(won);
        assertTrue(won, coins >= 10 && coins < 150);
        assertTrue(cookie(card), cookie(card).startsWith("Congratulation!\nYou won " + won + " coins."));
        awaitPosts("3", before + 1);

        ScratchCardActivity next = open(ScratchCardActivity.class);
        scratch(next);
        assertEquals(". . .", text(next, R.id.scratch_winning_coin_value));
        assertTrue(cookie(next), cookie(next).matches("(?s)Please wait!\nYou need to wait 00:0(4:5\\d|5:00) for your next scratch.\n"));
    }

    static void scratch(Activity activity) {
        ScratchView view = activity.findViewById(R.id.scratch_view_top);
        idle(1);
        float step = 10 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (float y = 0; y < view.getHeight(); y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        }
    }

    @Test
    public void chickenBonesPaysTheTierReachedWhenABoneTurnsUp() throws Exception {
        ChickenBonesActivity game = open(ChickenBonesActivity.class);
        int before = posts("6");
        game.findViewById(R.id.btn_play_chicken_bones).performClick();
        TestServer.await(() -> game.findViewById(R.id.game_play_layout).getVisibility() == View.VISIBLE);
        // The shuffled tiles the screen picked: ten chickens reach the 3x tier, then a bone ends it.
        Field tiles = ChickenBonesActivity.class.getDeclaredField("logolist");
        tiles.setAccessible(true);
        List<ChickenModel> values = (List<ChickenModel>) tiles.get(game);
        GridView grid = game.findViewById(R.id.gridview);
        int bone = -1, chickens = 0;
        for (int i = 0; i < 25; i++) {
            if (values.get(i).getAssignedvalue().equals("BONE")) {
                bone = i;
            } else if (chickens++ < 10) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
            }
        }
        assertEquals("150", text(game, R.id.score_value));
        grid.performItemClick(grid.getAdapter().getView(bone, null, grid), bone, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your Bet: 50\nYou won: 150", message.getText().toString());
        awaitPosts("6", before + 2);
    }

    @Test
    public void dragonTigerPaysTheSideWithTheHigherCard() throws Exception {
        DragonTigerCardActivity game = open(DragonTigerCardActivity.class);
        int before = posts("81");
        game.findViewById(R.id.tv_dragon).performClick();
        game.findViewById(R.id.btn_get_card).performClick();
        TestServer.await(() -> game.findViewById(R.id.shuffle_layout_linear).getVisibility() == View.GONE);
        idle(5);
        List<String> values = Arrays.asList("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A");
        int dragon = values.indexOf(text(game.findViewById(R.id.card_layout_1), R.id.tl_val));
        int tiger = values.indexOf(text(game.findViewById(R.id.card_layout_2), R.id.tl_val));
        String expected = dragon > tiger ? "Congratulations!\nYou won 20 coins."
                : dragon == tiger ? "It was a Draw!\nYou didn't win." : "Tiger Won!\nYou didn't win.";
        assertTrue(cookie(game), cookie(game).startsWith(expected));
        awaitPosts("81", before + (dragon > tiger ? 2 : 1));
    }

    @Test
    public void paidGamesStopWhenCoinsAreShort() throws Exception {
        FirebaseAuth.getInstance().signInUser("Bina Tamang", "bina@himalradio.test");
        SpinActivity spin = open(SpinActivity.class);
        spin.findViewById(R.id.btn_spin_wheel_paid).performClick();
        TestServer.await(() -> "You don't have enough coins. Earn some more!".equals(ShadowToast.getTextOfLatestToast()));

        String low = "Coins are little low!\nYou don't have enough coins. Earn some more!\n";
        SlotMachineActivity slots = open(SlotMachineActivity.class);
        slots.findViewById(R.id.btn_spin_slot).performClick();
        TestServer.await(() -> cookie(slots).equals(low));

        ChickenBonesActivity chicken = open(ChickenBonesActivity.class);
        chicken.findViewById(R.id.btn_play_chicken_bones).performClick();
        TestServer.await(() -> cookie(chicken).equals(low));

        DragonTigerCardActivity dragon = open(DragonTigerCardActivity.class);
        dragon.findViewById(R.id.tv_tiger).performClick();
        dragon.findViewById(R.id.btn_get_card).performClick();
        TestServer.await(() -> cookie(dragon).equals(low));
        assertEquals(0, GameServer.screenIds("bina@himalradio.test").size());
    }
}
