/*
 * Plays each game screen against the local game server as the user signed in by setUp. Each round
 * is checked in two ways: the message the screen shows must match the game's rule applied to where
 * the round actually stopped, read back from the views or the activity's fields. The user's coins
 * on the server must also move by the game's bet and payout. Coins are read through the library's
 * own CurrentScore query and polled, because score posts finish on a background network thread
 * after the screen has shown its result. Rounds are driven by clicks, touch events and advancing
 * the main looper's clock.
 */
package com.fenrivik.multigaminglibmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.anupkumarpanwar.scratchview.ScratchView;
import com.fenrivik.allnepalifmradionews.TestServer;
import com.fenrivik.multigaminglibmod.games.DragonTigerCardActivity;
import com.fenrivik.multigaminglibmod.games.MultiGameMainActivity;
import com.fenrivik.multigaminglibmod.games.ScratchCardActivity;
import com.fenrivik.multigaminglibmod.games.SpinActivity;
import com.fenrivik.multigaminglibmod.games.chickenbones.ChickenBonesActivity;
import com.fenrivik.multigaminglibmod.games.chickenbones.ChickenModel;
import com.fenrivik.multigaminglibmod.games.slotmachine.ImageViewScrolling;
import com.fenrivik.multigaminglibmod.games.slotmachine.SlotMachineActivity;
import com.fenrivik.multigaminglibmod.helpers.Constants;
import com.fenrivik.multigaminglibmod.helpers.CurrentScore;
import com.fenrivik.multigaminglibmod.helpers.DatabaseHelper;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * The spin, slots, scratch, chicken bones and dragon tiger games against the local game server:
 * each round shows what its rule gives for where it stopped and changes the user's coins by the
 * game's amounts; the not-enough-coins and wait paths.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts with the server and library settings in place and the same signed-in
        // user. A test may sign in someone else afterwards, as paidGamesStopWhenCoinsAreShort
        // does.
        GameSettings.start();
        FirebaseAuth.getInstance().signInUser("Gita Rai", "gita@himalradio.test");
    }

    /**
     * Builds the game screen and waits until its score area is visible, meaning its first coins
     * query has answered. A screen without that view returns at once.
     */
    static <T extends Activity> T open(Class<T> game) throws Exception {
        T activity = Robolectric.buildActivity(game).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.scorelayout) == null
                || activity.findViewById(R.id.scorelayout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Advances only the main looper's fake clock by whole seconds, running animations and delayed
     * messages due by then without waiting on real time.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Title and message of the message bar showing. */
    static String cookie(Activity activity) {
        // The bar is found by its tag anywhere under the content view. With no bar showing the
        // result is the empty string, so the startsWith and matches checks simply fail.
        View bar = activity.findViewById(android.R.id.content).findViewWithTag("cookiebar");
        return bar == null ? "" : texts(bar);
    }

    /**
     * Joins the text of every TextView under the view depth-first, each followed by a newline. A
     * title and a message give "Title\nMessage\n", the shape the patterns below expect.
     */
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

    /** The signed-in user's coins, as the library's query answers them. */
    static int coins() throws Exception {
        // -1 marks that no answer has arrived yet; the await below treats any value of zero or
        // more as the answer.
        AtomicInteger coins = new AtomicInteger(-1);
        new CurrentScore().getUserScore(RuntimeEnvironment.getApplication(), coins::set);
        TestServer.await(() -> coins.get() >= 0);
        return coins.get();
    }

    /** Waits until the score posts, which go out in the background, bring the coins to the amount. */
    static void awaitCoins(int amount) throws Exception {
        // Each coins() call is a fresh server query. The loop polls every 50 ms for up to ten
        // seconds, and the final assertEquals reports the last count seen if it never matched.
        long end = System.currentTimeMillis() + 10_000;
        while (coins() != amount && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(amount, coins());
    }

    /** The coins the hub shows, once it shows them. */
    static int hubCoins() throws Exception {
        // A new hub is built on every call, so its coins come from a fresh query rather than from
        // an earlier screen.
        TextView coins = Robolectric.buildActivity(MultiGameMainActivity.class).setup().get().findViewById(R.id.scoreinfo_top);
        TestServer.await(() -> coins.getText().length() > 0);
        // parseInt throws if the hub shows anything other than a plain integer.
        return Integer.parseInt(coins.getText().toString());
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
        int before = coins();
        // The prize's post is slow to go out, as on a slow network: its retry policy waits before
        // it hands the connection its timeout.
        RequestQueue.RequestEventListener slowPost = (request, event) -> {
            // Only score posts, whose URLs end in ADDSCORE, get the slow policy. The listener
            // fires as each request is queued, before the network thread asks the policy for its
            // timeout.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith(Constants.ADDSCORE)) {
                request.setRetryPolicy(new DefaultRetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        // Parks the network thread for 300 ms each time the timeout is asked for,
                        // which delays the post without failing it.
                        LockSupport.parkNanos(300_000_000L);
                        return super.getCurrentTimeout();
                    }
                });
            }
        };
        // Registered on the library's shared queue before the click, so the prize post is caught.
        DatabaseHelper.getRequestQueue(spin).addRequestEventListener(slowPost);
        spin.findViewById(R.id.btn_spin_wheel).performClick();
        // Five fake seconds let the wheel finish turning and the result bar appear.
        idle(5);
        // The slice under the cursor at the top: the wheel turned by -index * 30 degrees.
        float rotation = spin.findViewById(R.id.pieView).getRotation() % 360;
        // Maps the rotation back to the slice index. A rotation of -90 gives (360 + 90) % 360 =
        // 90, and 90 / 30 = 3, so index 3 and prize "1". A rotation of 5 gives 355 / 30 = 11.8,
        // which rounds to 12, and the final % 12 turns it into 0.
        int index = Math.round((360 - rotation) % 360 / 30f) % 12;
        // The prizes are in slice order from index 0, across twelve slices of 30 degrees each.
        String[] prizes = {"100", "250", "101", "1", "40", "90", "200", "40", "5", "5", "20", "0"};
        assertTrue(cookie(spin), cookie(spin).startsWith("Congratulation!\nYou won " + prizes[index] + " coins."));
        // The coins must rise by exactly the prize shown, even with the post slowed.
        awaitCoins(before + Integer.parseInt(prizes[index]));
        // Removed so that later requests on the shared queue are not slowed.
        DatabaseHelper.getRequestQueue(spin).removeRequestEventListener(slowPost);
        // The screen reads the coins after it posts the prize, so they hold it.
        assertEquals(String.valueOf(before + Integer.parseInt(prizes[index])), text(spin, R.id.score_spin_screen));

        spin.findViewById(R.id.btn_spin_wheel).performClick();
        // A second free spin right afterwards is refused. The pattern accepts 00:59:5x or
        // 01:00:00, so a few seconds passing between the claim and the check still match.
        assertTrue(cookie(spin), cookie(spin).matches("(?s)You just claimed the offer!\nYou need to wait 0(0:59:5\\d|1:00:00) for your next spin.\n"));

        // The sound switch is kept for the next screen.
        spin.findViewById(R.id.ic_volume).performClick();
        // A fresh screen reads the saved switch, so its icon must be the sound-off drawable.
        ImageView volume = open(SpinActivity.class).findViewById(R.id.ic_volume);
        assertEquals(R.drawable.ic_sound_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void slotsPayBigSmallOrNothingForTheReelsItStopsOn() throws Exception {
        // Counted before the screen opens, so any dispatcher threads the screen starts show up in
        // the later comparison.
        long threads = networkThreads();
        SlotMachineActivity slots = open(SlotMachineActivity.class);
        // One decrease brings the bet to 10, the amount the coin check below subtracts.
        slots.findViewById(R.id.decrease_bet).performClick();
        assertEquals("10", text(slots, R.id.bet_amount));
        int before = coins();
        View spin = slots.findViewById(R.id.btn_spin_slot);
        spin.performClick();
        // The reels have stopped when the outcome shows.
        TestServer.await(() -> cookie(slots).contains("You won") || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, spin.getVisibility());
        // Each reel's value is where that reel stopped, and the payout rule is applied to these
        // values.
        int a = ((ImageViewScrolling) slots.findViewById(R.id.image)).getValue();
        int b = ((ImageViewScrolling) slots.findViewById(R.id.image2)).getValue();
        int c = ((ImageViewScrolling) slots.findViewById(R.id.image3)).getValue();
        // Three equal values pay 30, any two equal values pay 20, and otherwise the loss toast
        // shows.
        if (a == b && b == c) {
            assertTrue(cookie(slots), cookie(slots).contains("You won 30 coins."));
        } else if (a == b || b == c || a == c) {
            assertTrue(cookie(slots), cookie(slots).contains("You won 20 coins."));
        } else {
            assertEquals("Sorry! You didn't win. Try again.", ShadowToast.getTextOfLatestToast());
        }
        // For example, reels 4, 4 and 7 form a pair, so the coins end at before - 10 + 20, which
        // is ten more than at the start.
        awaitCoins(before - 10 + (a == b && b == c ? 30 : a == b || b == c || a == c ? 20 : 0));
        // The coins queries and score posts share one request queue and its one network thread.
        assertTrue(networkThreads() + " threads", networkThreads() <= threads + 1);
    }

    static long networkThreads() {
        // Counts the live Volley NetworkDispatcher threads in the whole JVM, so the comparison
        // above allows at most one new dispatcher for the game's shared queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void scratchCardPaysItsCoinsThenWaitsFiveMinutes() throws Exception {
        ScratchCardActivity card = open(ScratchCardActivity.class);
        int before = coins();
        scratch(card);
        // The coin value under the card is read after the scratch has revealed it.
        String won = text(card, R.id.scratch_winning_coin_value);
        int coins = Integer.parseInt(won);
        // The prize must lie between 10 and 149 coins inclusive.
        assertTrue(won, coins >= 10 && coins < 150);
        assertTrue(cookie(card), cookie(card).startsWith("Congratulation!\nYou won " + won + " coins."));
        awaitCoins(before + coins);

        // A second card opened right away is refused: its value stays ". . ." and the bar shows a
        // wait from 00:04:50 to 00:05:00.
        ScratchCardActivity next = open(ScratchCardActivity.class);
        scratch(next);
        assertEquals(". . .", text(next, R.id.scratch_winning_coin_value));
        assertTrue(cookie(next), cookie(next).matches("(?s)Please wait!\nYou need to wait 00:0(4:5\\d|5:00) for your next scratch.\n"));
    }

    static void scratch(Activity activity) {
        ScratchView view = activity.findViewById(R.id.scratch_view_top);
        // One fake second lets the view lay out, so its width and height are known before the
        // strokes are placed.
        idle(1);
        // Strokes are 10 dp apart, converted to pixels by the screen density.
        float step = 10 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // Each pass is a horizontal stroke from the left edge to the right edge at height y, so
        // together they cover the card from top to bottom. Both events of a stroke share one
        // timestamp.
        for (float y = 0; y < view.getHeight(); y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth(), y, 0));
        }
    }

    @Test
    public void chickenBonesRoundsWonAndLostChangeTheCoinsTheHubShows() throws Exception {
        // The coins the hub shows are read first, so the final check compares against the same
        // display.
        int before = hubCoins();
        ChickenBonesActivity game = open(ChickenBonesActivity.class);
        // Ten chickens reach the 3x tier, then a bone ends the round.
        int bone = round(game);
        GridView grid = game.findViewById(R.id.gridview);
        List<ChickenModel> values = tiles(game);
        // Clicks the first ten non-bone tiles in grid order, out of the 25 tiles that make up the
        // grid.
        for (int i = 0, chickens = 0; i < 25 && chickens < 10; i++) {
            if (!values.get(i).getAssignedvalue().equals("BONE")) {
                // The click is given a freshly made tile view, and the activity's item listener
                // receives position i.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
                chickens++;
            }
        }
        // Ten chickens on a bet of 50 show 150, the 3x tier.
        assertEquals("150", text(game, R.id.score_value));
        grid.performItemClick(grid.getAdapter().getView(bone, null, grid), bone, 0);
        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Bet: 50\nYou won: 150", ((TextView) end.findViewById(android.R.id.message)).getText().toString());
        // Closing the end dialog and running the looper ready the screen for the next round.
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A bone at once loses the bet.
        bone = round(game);
        grid.performItemClick(grid.getAdapter().getView(bone, null, grid), bone, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your Bet: 50\nYou won: 0", message.getText().toString());
        // Two bets of 50 and one payout of 150 give before - 50 + 150 - 50 = before + 50, which
        // the next line also requires the hub to show.
        awaitCoins(before - 50 + 150 - 50);
        assertEquals(before + 50, hubCoins());
    }

    /** Starts a round of chicken bones and gives the position of a bone among its tiles. */
    static int round(ChickenBonesActivity game) throws Exception {
        // Each round starts with the play button and a wait until the game board is visible, by
        // which time the tiles have been shuffled.
        game.findViewById(R.id.btn_play_chicken_bones).performClick();
        TestServer.await(() -> game.findViewById(R.id.game_play_layout).getVisibility() == View.VISIBLE);
        List<ChickenModel> values = tiles(game);
        for (int i = 0; i < 25; i++) {
            if (values.get(i).getAssignedvalue().equals("BONE")) {
                return i;
            }
        }
        // Thrown if none of the 25 tiles is a bone.
        throw new AssertionError("no bone");
    }

    /** The shuffled tiles the screen picked. */
    static List<ChickenModel> tiles(ChickenBonesActivity game) throws Exception {
        // Reads the activity's private field logolist by reflection, so renaming that field breaks
        // these tests. The unchecked cast assumes the field holds ChickenModel items.
        Field tiles = ChickenBonesActivity.class.getDeclaredField("logolist");
        tiles.setAccessible(true);
        return (List<ChickenModel>) tiles.get(game);
    }

    @Test
    public void dragonTigerPaysTheSideWithTheHigherCard() throws Exception {
        DragonTigerCardActivity game = open(DragonTigerCardActivity.class);
        // rounds counts the bets placed, each of 10 coins.
        int before = coins(), rounds = 0;
        // Backs Dragon in every round.
        game.findViewById(R.id.tv_dragon).performClick();
        // Card ranks from lowest to highest, so comparing index positions decides which card is
        // higher.
        List<String> values = Arrays.asList("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A");
        // Rounds of 10 until Dragon wins one; the bet raised while the cards shuffle is the next round's.
        do {
            // The loop also stops after 20 rounds.
            game.findViewById(R.id.btn_get_card).performClick();
            TestServer.await(() -> game.findViewById(R.id.shuffle_layout_linear).getVisibility() == View.GONE);
            // The bet is raised while the cards shuffle and lowered back after five fake seconds,
            // so every round stakes 10.
            game.findViewById(R.id.increase_bet).performClick();
            idle(5);
            game.findViewById(R.id.decrease_bet).performClick();
            rounds++;
            // The face values shown on the two cards are mapped to their rank index; indexOf gives
            // -1 for any text not in the list.
            int dragon = values.indexOf(text(game.findViewById(R.id.card_layout_1), R.id.tl_val));
            int tiger = values.indexOf(text(game.findViewById(R.id.card_layout_2), R.id.tl_val));
            String expected = dragon > tiger ? "Congratulations!\nYou won 20 coins."
                    : dragon == tiger ? "It was a Draw!\nYou didn't win." : "Tiger Won!\nYou didn't win.";
            assertTrue(cookie(game), cookie(game).startsWith(expected));
        } while (!cookie(game).startsWith("Congratulations!") && rounds < 20);
        // For example, if Dragon wins on the third round, the coins end at before - 30 + 20.
        awaitCoins(before - 10 * rounds + 20);
    }

    @Test
    public void paidGamesStopWhenCoinsAreShort() throws Exception {
        // A different user replaces the one from setUp, one whose coins are too few for any paid
        // game.
        FirebaseAuth.getInstance().signInUser("Bina Tamang", "bina@himalradio.test");
        SpinActivity spin = open(SpinActivity.class);
        spin.findViewById(R.id.btn_spin_wheel_paid).performClick();
        // The paid spin reports the shortage with a toast, while the other games show the message
        // bar text held in low.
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
        // No refused game may take coins, so the user must still hold 5.
        assertEquals(5, coins());
    }
}
