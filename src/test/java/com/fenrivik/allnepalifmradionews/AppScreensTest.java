/*
 * Robolectric tests for the drawer and home-link screens, run against the local server, covering
 * their success, empty-field, no-network and no-user paths. Each test starts TestServer, builds a
 * screen with open, and waits through the row helper until a list has its expected item count and
 * has been laid out. The shows helpers search a view tree depth-first for a TextView with exact
 * text, so messages such as snackbars are found wherever they attach. next consumes the next
 * started activity and checks its class, and offline removes the active network for the screens
 * opened after it.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.AlbumsActivity;
import com.fenrivik.allnepalifmradionews.Activity.FAQActivity;
import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.allnepalifmradionews.Activity.ProfileActivity;
import com.fenrivik.allnepalifmradionews.Activity.RecentActivity;
import com.fenrivik.allnepalifmradionews.Activity.RecorderActivity;
import com.fenrivik.allnepalifmradionews.Activity.StockNewsActivity;
import com.fenrivik.allnepalifmradionews.Activity.SuggestionActivity;
import com.fenrivik.allnepalifmradionews.Constant.Constant;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.SharedPref.SharedPref;
import com.fenrivik.allnepalifmradionews.horoscope.HoroscopeActivity;
import com.fenrivik.allnepalifmradionews.item.ItemUser;
import com.fenrivik.allnepalifmradionews.nepalinewsportals.NewsDetailWebviewActivity;
import com.fenrivik.allnepalifmradionews.nepalinewsportals.NewsSourceActivity;
import com.fenrivik.allnepalifmradionews.wallpaper.InstagramModelActivity;
import com.fenrivik.allnepalifmradionews.wallpaper.InstagramModelDetailActivity;
import com.onesignal.OneSignal;
import com.thefinestartist.finestwebview.FinestWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The screens behind the drawer and the home links against the local server: suggestion,
 * profile, FAQ, horoscope, stock news, news portals, pictures, an opened push notification and
 * the drawer, with their empty-field, no-network and
 * no-user paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    Application app = RuntimeEnvironment.getApplication();
    String base;

    @Before
    public void setUp() throws Exception {
        // The server's base URL is kept to build the links that the tests expect.
        base = TestServer.start();
    }

    /**
     * Builds the screen with its default intent and runs it through setup to the resumed state.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void offline() {
        // Only screens opened after this call see no network; a screen that is already open is not
        // reloaded.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** The row at a position, once the list has that many items and has been laid out. */
    static View row(RecyclerView list, int count, int position) throws InterruptedException {
        // The exact count is awaited, so a list that keeps growing past it never matches.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Idling 100 ms lets layout run; otherwise the holder lookup below could find no row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a TextView under the view shows the text (snackbars are added to the window's content). */
    static boolean shows(View view, String text) {
        // A match is on the whole text, not on part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The loop condition checks for a ViewGroup on every pass, so a plain view skips the loop
        // and ends as no match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        // The search starts at the decor view, which holds everything the window shows.
        return shows(activity.getWindow().getDecorView(), text);
    }

    Intent next(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void suggestionIsSentAndEmptyFieldsOrNoNetworkSendNothing() throws Exception {
        // The checks run in the order the screen validates: the name first, then the message.
        SuggestionActivity screen = open(SuggestionActivity.class);
        screen.findViewById(R.id.button_suggest_submit).performClick();
        assertEquals(screen.getString(R.string.err_suggest_name), screen.nameEdit.getError().toString());
        screen.nameEdit.setText("Kantipur Gold");
        screen.findViewById(R.id.button_suggest_submit).performClick();
        assertEquals(screen.getString(R.string.err_suggest_message), screen.messageEdit.getError().toString());
        screen.messageEdit.setText("Please add it");
        screen.findViewById(R.id.button_suggest_submit).performClick();
        // A successful send closes the screen.
        TestServer.await(screen::isFinishing);
        assertEquals("Suggestion sent, thank you", ShadowToast.getTextOfLatestToast());

        offline();
        // The same filled-in fields sent offline must show the no-connection message and leave the
        // screen open.
        SuggestionActivity again = open(SuggestionActivity.class);
        again.nameEdit.setText("Kantipur Gold");
        again.messageEdit.setText("Please add it");
        again.findViewById(R.id.button_suggest_submit).performClick();
        // The snack bar waits until an earlier one has gone.
        TestServer.await(() -> shows(again, again.getString(R.string.err_internet_not_conn)));
        assertFalse(again.isFinishing());
    }

    @Test
    public void profileShowsAndEditsTheStoredUser() throws Exception {
        // With no user stored, the screen shows the not-signed-in message.
        ProfileActivity screen = open(ProfileActivity.class);
        assertEquals(View.VISIBLE, screen.messageText.getVisibility());
        assertEquals(screen.getString(R.string.err_not_signed_in), screen.messageText.getText().toString());

        // Stores user 1 as logged in, so the next opened profile screen loads that user.
        new SharedPref(app).setLoginDetails(new ItemUser("1", "Sita", "sita@himalradio.test", "", "", "normal"),
                true, "sur12345", "normal");
        screen = open(ProfileActivity.class);
        ProfileActivity profile = screen;
        TestServer.await(() -> profile.profileLayout.getVisibility() == View.VISIBLE);
        // The full name differs from the stored "Sita", so the fields are filled from the server's
        // reply, not from the stored user.
        assertEquals("Sita Sharma", profile.nameEdit.getText().toString());
        assertEquals("9800000001", profile.phoneEdit.getText().toString());

        // An empty name is refused with an error before any request is made.
        profile.nameEdit.setText("");
        profile.findViewById(R.id.button_profile_update).performClick();
        assertEquals(profile.getString(R.string.err_profile_name), profile.nameEdit.getError().toString());
        profile.nameEdit.setText("Sita Sharma");
        profile.phoneEdit.setText("9811111111");
        profile.findViewById(R.id.button_profile_update).performClick();
        // The progress bar hides when the update request ends.
        TestServer.await(() -> profile.progressBar.getVisibility() == View.GONE);
        // After a successful update the shared user holds the new number.
        assertEquals("9811111111", Setting.itemUser.getMobile());

        ProfileActivity reopened = open(ProfileActivity.class);
        TestServer.await(() -> reopened.profileLayout.getVisibility() == View.VISIBLE);
        // A fresh screen loads the new number, so the change reached the server.
        assertEquals("9811111111", reopened.phoneEdit.getText().toString());

        offline();
        // Offline, even a stored user gets the no-connection message.
        assertEquals(screen.getString(R.string.err_internet_not_conn), open(ProfileActivity.class).messageText.getText().toString());
    }

    @Test
    public void faqTapExpandsTheAnswer() throws Exception {
        FAQActivity screen = open(FAQActivity.class);
        // Three questions load, with the answer of the first hidden.
        View first = row(screen.recyclerView, 3, 0);
        assertTrue(shows(first, "How do I add a station to my favourites?"));
        assertEquals(View.GONE, first.findViewById(R.id.layout_notes1).getVisibility());
        first.findViewById(R.id.relativeLayout).performClick();
        // The row is looked up again after the click, and the expanded answer must now show.
        View expanded = row(screen.recyclerView, 3, 0);
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.layout_notes1).getVisibility());
        assertTrue(shows(expanded, "Open the player and tap the heart next to the station name."));
    }

    @Test
    public void horoscopeListsTheSigns() throws Exception {
        HoroscopeActivity screen = open(HoroscopeActivity.class);
        // All twelve signs load, each with its reading.
        View first = row(screen.recyclerView, 12, 0);
        assertTrue(shows(first, "Mesh"));
        assertTrue(shows(first, "A good day to start new work."));
    }

    @Test
    public void stockNewsTapOpensTheArticle() throws Exception {
        StockNewsActivity screen = open(StockNewsActivity.class);
        row(screen.recyclerView, 3, 0).findViewById(R.id.news_layout_card).performClick();
        // The article opens in FinestWebViewActivity, with its URL in the "finest.url" extra.
        assertEquals(base + "pages/stock-index.html", next(FinestWebViewActivity.class).getStringExtra("finest.url"));

        offline();
        screen = open(StockNewsActivity.class);
        assertEquals(screen.getString(R.string.err_internet_not_conn), screen.emptyText.getText().toString());
    }

    @Test
    public void newsPortalTapOpensThePage() throws Exception {
        NewsSourceActivity screen = open(NewsSourceActivity.class);
        row(screen.recyclerView, 3, 0).performClick();
        Intent intent = next(NewsDetailWebviewActivity.class);
        // The portal screen is built from the captured intent so that its title and loaded URL can
        // be checked.
        NewsDetailWebviewActivity page = Robolectric.buildActivity(NewsDetailWebviewActivity.class, intent).setup().get();
        assertEquals("Dainik Sandesh", page.getTitle().toString());
        assertEquals(base + "pages/portal-dainik-sandesh.html", shadowOf(page.webView).getLastLoadedUrl());

        offline();
        screen = open(NewsSourceActivity.class);
        assertEquals(screen.getString(R.string.err_internet_not_conn), screen.emptyText.getText().toString());
    }

    @Test
    public void pictureTapOpensTheFullPicture() throws Exception {
        InstagramModelActivity screen = open(InstagramModelActivity.class);
        row(screen.recyclerView, 4, 0).performClick();
        Intent intent = next(InstagramModelDetailActivity.class);
        // The picture's full URL travels as the "imageurl" extra.
        assertEquals(base + "images/pic-phewa-sunset.png", intent.getStringExtra("imageurl"));
        InstagramModelDetailActivity picture = Robolectric.buildActivity(InstagramModelDetailActivity.class, intent).setup().get();
        assertEquals("Asha Gurung", picture.getTitle().toString());
        // The image counts as shown once Picasso has set its own drawable on the view.
        TestServer.await(() -> picture.pictureImage.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // The list request now goes to an address that is expected to refuse it, so the screen
        // must take its server-error path.
        Constant.Saver_Pics = "http://127.0.0.1:1/model_api.php";
        InstagramModelActivity down = open(InstagramModelActivity.class);
        TestServer.await(() -> down.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(down.getString(R.string.err_server), down.emptyText.getText().toString());
    }

    @Test
    public void openedNotificationOpensTheNewsPageOrThePicture() throws Exception {
        // Opening a notification that carries openURL starts the news page with that URL and uses
        // the notification's title as the portal name.
        OneSignal.deliverOpened("Budget news", "", "", new JSONObject().put("openURL", base + "pages/stock-index.html"));
        Intent intent = next(NewsDetailWebviewActivity.class);
        assertEquals(base + "pages/stock-index.html", intent.getStringExtra("fullurl"));
        assertEquals("Budget news", intent.getStringExtra("newsportal"));

        // openModel opens the picture screen instead.
        OneSignal.deliverOpened("Picture", "", "", new JSONObject().put("openModel", base + "images/pic-phewa-sunset.png"));
        assertEquals(base + "images/pic-phewa-sunset.png", next(InstagramModelDetailActivity.class).getStringExtra("imageurl"));

        // A notification with no data starts nothing.
        OneSignal.deliverOpened("Plain", "", "", null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void drawerReachesItsScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is used only after the content fragment is present.
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        // Starts made during setup are cleared so that next sees only the drawer's starts.
        shadowOf(app).clearNextStartedActivities();
        // The two arrays run in parallel: item i must open screens[i].
        int[] items = {R.id.nav_recent, R.id.nav_recorder, R.id.nav_albums, R.id.nav_profile, R.id.nav_suggestion,
                R.id.nav_horoscope, R.id.nav_faq};
        Class<?>[] screens = {RecentActivity.class, RecorderActivity.class, AlbumsActivity.class, ProfileActivity.class,
                SuggestionActivity.class, HoroscopeActivity.class, FAQActivity.class};
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_albums).isVisible());
        for (int i = 0; i < items.length; i++) {
            // This runs the drawer's selection handler as a tap on that item would.
            main.navigationView.getMenu().performIdentifierAction(items[i], 0);
            next(screens[i]);
        }

        // showScreen reads isOn_Demando again; with it off, the albums item is hidden. The static
        // flag is set back before the assertion so that later tests see it on.
        Setting.isOn_Demando = false;
        main.showScreen();
        Setting.isOn_Demando = true;
        assertFalse(main.navigationView.getMenu().findItem(R.id.nav_albums).isVisible());
    }
}
