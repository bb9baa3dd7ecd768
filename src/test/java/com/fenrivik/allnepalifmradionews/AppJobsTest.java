/*
 * Robolectric tests that drive the radio app's activities against the local server and check what
 * each tap starts. Each test starts TestServer and records every activity controller it builds in
 * screens, so tearDown can destroy them all. tearDown also resets the static Setting fields, the
 * play service instance and the sticky bus events that tests change. Loading is asynchronous, so
 * the helpers wait through TestServer.await until a list shows the expected number of rows before
 * they tap one. A tap is judged by the next service started on the shadow application and by the
 * entry that Setting.playPos picks from Setting.arrayList_play.
 */
package com.fenrivik.allnepalifmradionews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.AlbumBySongsActivity;
import com.fenrivik.allnepalifmradionews.Activity.AlbumsActivity;
import com.fenrivik.allnepalifmradionews.Activity.AllActivity;
import com.fenrivik.allnepalifmradionews.Activity.BannerActivity;
import com.fenrivik.allnepalifmradionews.Activity.Cat_ID_Activity;
import com.fenrivik.allnepalifmradionews.Activity.FavActivity;
import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.allnepalifmradionews.Activity.Most_Activity;
import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.Activity.RecentActivity;
import com.fenrivik.allnepalifmradionews.Activity.SearchActivity;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The radio app's screens driven as a user would against the local server: start, home,
 * search, banner, the list screens, categories, languages, albums, favourites and recent, volume
 * and share. A tall screen lays out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class AppJobsTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The local server's base URL, returned by TestServer.start; station stream URLs and expected
     * links are built from it.
     */
    String base;
    DBHelper db;
    /**
     * Set only by the tests that build PlayService; it stays null otherwise, which is why tearDown
     * checks it.
     */
    ServiceController<PlayService> service;
    /**
     * Every controller built by open, kept so that tearDown can take each activity down its
     * lifecycle.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        base = TestServer.start();
        db = new DBHelper(app);
        // The play list is static, so entries left by an earlier test would change which station
        // assertPlays finds at Setting.playPos.
        Setting.arrayList_play.clear();
    }

    @After
    public void tearDown() {
        // Stopped screens leave the bus, which other tests' subscribers share.
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy run in the reverse order of setup's steps.
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // A tap makes the service's instance; the host only records the start.
        ReflectionHelpers.setStaticField(PlayService.class, "playService", null);
        // A sticky event, such as the station posted in the start test, would otherwise be
        // delivered to the next test's subscribers as soon as they register.
        GlobalBus.getBus().removeAllStickyEvents();
        // Playing an album song switches Radio to "demando" and one test sets isAppOpen; both are
        // static, so they go back to their starting values.
        Setting.Radio = "radio";
        Setting.isAppOpen = false;
    }

    /**
     * Builds a station whose stream points at the local server's stream/<id>.wav with a "00:02"
     * duration; the category "News" is what the share test expects to follow the title.
     */
    ItemSong station(String id, String title) {
        return new ItemSong(id, "1", title, id, base + "stream/" + id + ".wav", "0", "0", "0", "00:02",
                "", "", "1", "News", "");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // With no intent given, a plain one naming the class is used; setup drives the activity
        // through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent);
        screens.add(controller);
        return controller.setup().get();
    }

    MainActivity home() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // The home screen counts as ready once its latest-stations row exists in the view tree.
        TestServer.await(() -> main.findViewById(R.id.tv_lat) != null);
        return main;
    }

    Intent nextScreen(Class<?> screen) {
        // Each call takes the next started activity off the shadow application's queue, so two
        // calls in a row check two different starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The texts of textId in the rows a list shows, once it shows count of them. */
    List<String> shown(View list, int textId, int count) throws Exception {
        List<String> texts = new ArrayList<>();
        TestServer.await(() -> {
            // Texts are collected again on every poll, so the list that is returned comes from the
            // poll that met the count.
            texts.clear();
            RecyclerView rows = (RecyclerView) list;
            // Only attached children are read, so count must equal the number of rows that are
            // laid out; the tall screen in @Config lets, for example, all twelve AllActivity rows
            // attach.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(textId);
                if (text != null) {
                    texts.add(text.getText().toString());
                }
            }
            return texts.size() == count;
        });
        return texts;
    }

    void tap(View list, int position, int viewId) {
        // A view holder exists only for a row that is laid out, so callers first wait with shown;
        // a viewId of 0 clicks the whole row instead of one view inside it.
        View row = ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    Intent assertPlays(String id) {
        // Each call takes the next started service, so every tap must be matched by exactly one
        // assertPlays.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PlayService.class.getName(), intent.getComponent().getClassName());
        assertEquals("action.PLAY", intent.getAction());
        // The tap must also have set the shared play list and position so that they point at the
        // tapped station.
        assertEquals(id, Setting.arrayList_play.get(Setting.playPos).getId());
        return intent;
    }

    List<String> tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabs_fav);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    @Test
    public void startShowsTheShellAndKeepsTheSettingsForOffline() throws Exception {
        MainActivity main = home();
        assertNotNull(main.getSupportActionBar());
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mini_player_bottom).getVisibility());
        // The home shell starts with these three tabs in this order.
        assertEquals(List.of("Home", "Language", "Categories"), tabs(main));

        // Offline, the next start reads the settings LoadAbout stored (albums are on, the
        // default is off). A saved favourite and a station played earlier need no home load.
        Setting.isOn_Demando = false;
        Setting.load_arrayList = false;
        db.addtoFavorite(station("7", "Janakpur Jhankar"));
        GlobalBus.getBus().postSticky(station("7", "Janakpur Jhankar"));
        // With no active network the app must start from the settings it stored on the earlier
        // start.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity offline = home();
        // isOn_Demando was forced to false above, so true here can only come from the stored
        // settings.
        assertTrue(Setting.isOn_Demando);
        assertTrue(((NavigationView) offline.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_albums).isVisible());
        assertEquals(List.of("Home", "Language", "Categories"), tabs(offline));
        // The company name also comes from the stored settings, since the server is not reached
        // offline.
        assertEquals("Himal Radio Collective", Setting.company);
        // The home rows redraw for that station with no adapter missing (the bus logs a failure).
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.msg.contains("HomeFragment")));
    }

    @Test
    public void homeRowsFillFromTheServerAndTheDatabaseAndATapPlays() throws Exception {
        db.addtoFavorite(station("7", "Janakpur Jhankar"));
        db.addToRecent(station("8", "Newa Nhyakan"));
        MainActivity main = home();
        // The favourite and recent rows are filled from the database entries added before the
        // screen opened.
        assertEquals(List.of("Janakpur Jhankar"), shown(main.findViewById(R.id.tv_fav), R.id.tv_recent_song, 1));
        assertEquals(List.of("Newa Nhyakan"), shown(main.findViewById(R.id.tv_rec), R.id.tv_recent_song, 1));
        // The rows scroll sideways: four fit the screen.
        assertEquals(List.of("Tilicho Tarang", "Machhapuchhre Melody", "Sunkoshi Samachar", "Rara Bani"),
                shown(main.findViewById(R.id.tv_lat), R.id.tv_recent_song, 4));
        // Most-played also shows four rows; only the first is checked.
        assertEquals("Bagmati Lahar", shown(main.findViewById(R.id.tv_most), R.id.tv_recent_song, 4).get(0));

        // Position 1 of the latest row is Machhapuchhre Melody, which the server gives id 11.
        tap(main.findViewById(R.id.tv_lat), 1, R.id.iv_recent);
        assertPlays("11");
        // A database-backed row plays too: the recent row's only entry is station 8.
        tap(main.findViewById(R.id.tv_rec), 0, R.id.iv_recent);
        assertPlays("8");
        main.findViewById(R.id.seeall_most).performClick();
        // See-all on the most-played row opens Most_Activity.
        nextScreen(Most_Activity.class);
    }

    @Test
    public void searchOpensTheResultsAndAnEmptyQueryShowsAnError() throws Exception {
        MainActivity main = home();
        EditText query = main.findViewById(R.id.search_view);
        // An empty query sets an error on the field and starts no screen.
        main.findViewById(R.id.search).performClick();
        assertNotNull(query.getError());
        assertNull(shadowOf(app).getNextStartedActivity());

        query.setText("tarang");
        main.findViewById(R.id.search).performClick();
        Intent intent = nextScreen(SearchActivity.class);
        // The query reaches the results screen as the "text" extra.
        assertEquals("tarang", intent.getStringExtra("text"));
        // Opening the captured intent lets SearchActivity read that extra.
        SearchActivity search = open(SearchActivity.class, intent);
        assertEquals(List.of("Tilicho Tarang", "Phewa Tarang"), shown(search.findViewById(R.id.recycler), R.id.tv_radio_title, 2));
        // Position 1 of the results is Phewa Tarang, id 5.
        tap(search.findViewById(R.id.recycler), 1, 0);
        assertPlays("5");
    }

    @Test
    public void bannerTapListsThatBannersStations() throws Exception {
        MainActivity main = home();
        // The pager tags each page view with its position; the first page exists only once the
        // banners have loaded.
        TestServer.await(() -> main.findViewById(R.id.viewPager_home).findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0") != null);
        View page = main.findViewById(R.id.viewPager_home).findViewWithTag("ENCHANTED_VIEWPAGER_POSITION0");
        String title = ((TextView) page.findViewById(R.id.tv_home_banner)).getText().toString();
        page.findViewById(R.id.iv_home_banner).performClick();
        BannerActivity banner = open(BannerActivity.class, nextScreen(BannerActivity.class));
        // The banner's name becomes the title of the banner screen's toolbar.
        assertEquals(title, banner.toolbar.getTitle().toString());
        assertEquals("Morning News", title);
        assertEquals(List.of("Himal Sur FM", "Kaligandaki Khabar", "Sunkoshi Samachar"),
                shown(banner.findViewById(R.id.recycler), R.id.tv_radio_title, 3));
        // Position 2 is Sunkoshi Samachar, id 10.
        tap(banner.findViewById(R.id.recycler), 2, 0);
        assertPlays("10");
    }

    @Test
    public void listScreensShowTheirStationsAndATapPlays() throws Exception {
        // Latest comes in pages of ten; the end of the list loads the next page.
        AllActivity all = open(AllActivity.class, null);
        View list = all.findViewById(R.id.recycler);
        // Waiting for twelve rows proves the second page arrived: ten from the first page and two
        // more.
        assertEquals("Tilicho Tarang", shown(list, R.id.tv_radio_title, 12).get(0));
        // The last row, position 11, is station 1.
        tap(list, 11, 0);
        assertPlays("1");

        Most_Activity most = open(Most_Activity.class, null);
        assertEquals(List.of("Bagmati Lahar", "Mithila Madhur", "Sunkoshi Samachar"),
                shown(most.findViewById(R.id.recycler), R.id.tv_radio_title, 12).subList(0, 3));
        tap(most.findViewById(R.id.recycler), 0, 0);
        assertPlays("2");

        // The favourite is stored before the screen opens, because FavActivity reads the database
        // when it starts.
        db.addtoFavorite(station("5", "Phewa Tarang"));
        FavActivity fav = open(FavActivity.class, null);
        assertEquals(List.of("Phewa Tarang"), shown(fav.findViewById(R.id.recycler), R.id.tv_radio_title, 1));
        tap(fav.findViewById(R.id.recycler), 0, 0);
        assertPlays("5");

        db.addToRecent(station("9", "Rara Bani"));
        db.addToRecent(station("3", "Dhaulagiri Dhun"));
        RecentActivity recent = open(RecentActivity.class, null);
        // Station 3 was added after station 9 and is shown first, so the newest recent comes
        // first.
        assertEquals(List.of("Dhaulagiri Dhun", "Rara Bani"), shown(recent.findViewById(R.id.recycler), R.id.tv_radio_title, 2));
        tap(recent.findViewById(R.id.recycler), 1, 0);
        assertPlays("9");
    }

    @Test
    public void tryAgainLoadsTheListOnceTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The connected network is kept so that it can be restored after each offline start.
        NetworkInfo network = cm.getActiveNetworkInfo();
        for (Class<? extends Activity> type : List.of(AllActivity.class, Cat_ID_Activity.class, AlbumsActivity.class)) {
            shadowOf(cm).setActiveNetworkInfo(null);
            // Every screen gets the same cid and name extras, so one intent shape serves all
            // three.
            Activity screen = open(type, new Intent(app, type).putExtra("cid", "2").putExtra("name", "Music"));
            // Going offline before opening makes the first load fail and show the no-connection
            // message.
            assertEquals(app.getString(R.string.err_internet_not_conn),
                    ((TextView) screen.findViewById(R.id.tv_empty_msg)).getText().toString());

            shadowOf(cm).setActiveNetworkInfo(network);
            // With the network back, the try-again button must load the list without reopening the
            // screen.
            screen.findViewById(R.id.btn_empty_try).performClick();
            RecyclerView list = screen.findViewById(R.id.recycler);
            // The list must be visible and hold at least one item.
            TestServer.await(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        }
    }

    @Test
    public void categoryGridFiltersAndATapListsItsStations() throws Exception {
        MainActivity main = home();
        View grid = main.findViewById(R.id.category);
        // Before filtering, the grid shows all four categories.
        assertEquals(4, shown(grid, R.id.cat_text, 4).size());
        ((SearchView) main.findViewById(R.id.searchbox)).setQuery("mus", false);
        // Category rows show the name with its station count.
        assertEquals(List.of("Music (4)"), shown(grid, R.id.cat_text, 1));
        tap(grid, 0, 0);
        Intent intent = nextScreen(Cat_ID_Activity.class);
        // The category's id travels as the "cid" extra.
        assertEquals("2", intent.getStringExtra("cid"));
        Cat_ID_Activity category = open(Cat_ID_Activity.class, intent);
        assertEquals(List.of("Rara Bani", "Mithila Madhur", "Dhaulagiri Dhun", "Bagmati Lahar"),
                shown(category.findViewById(R.id.recycler), R.id.tv_radio_title, 4));
        // Position 3 is Bagmati Lahar, id 2.
        tap(category.findViewById(R.id.recycler), 3, 0);
        assertPlays("2");
    }

    @Test
    public void languageTapListsThatLanguagesStations() throws Exception {
        MainActivity main = home();
        View languages = main.findViewById(R.id.rv_language);
        assertEquals(List.of("Nepali (8)", "Maithili (2)", "Newari (2)"), shown(languages, R.id.name, 3));
        // Tapping Maithili fills a song list on the same home screen; no activity is started.
        tap(languages, 1, 0);
        View songs = main.findViewById(R.id.rv_language_songs);
        assertEquals(List.of("Janakpur Jhankar", "Mithila Madhur"), shown(songs, R.id.tv_radio_title, 2));
        // Position 1 is Mithila Madhur, id 6.
        tap(songs, 1, 0);
        assertPlays("6");
    }

    @Test
    public void albumSongPlaysOnDemandWithItsTimes() throws Exception {
        AlbumsActivity albums = open(AlbumsActivity.class, null);
        View list = albums.findViewById(R.id.recycler);
        assertEquals("Lok Geet Sangalo", shown(list, R.id.tv_album_name, 2).get(0));
        tap(list, 0, 0);
        Intent intent = nextScreen(AlbumBySongsActivity.class);
        // The album's id travels as the "aid" extra.
        assertEquals("1", intent.getStringExtra("aid"));
        AlbumBySongsActivity songs = open(AlbumBySongsActivity.class, intent);
        View songList = songs.findViewById(R.id.recycler);
        assertEquals(List.of("Pahad Ko Geet", "Khola Ko Sussaey", "Deurali Bhanjyang"), shown(songList, R.id.tv_radio_title, 3));
        tap(songList, 0, 0);
        Intent play = assertPlays("101");
        // Playing an album song switches the shared mode to on-demand.
        assertEquals("demando", Setting.Radio);

        // The launcher is open beneath; the player's clock moves 10 ms a step.
        Setting.isAppOpen = true;
        // The service is built from the exact intent the tap started, then created and given a
        // start command with flags 0 and start id 1.
        service = Robolectric.buildService(PlayService.class, play).create().startCommand(0, 1);
        SeekBar bar = songs.findViewById(R.id.audio_progress_control);
        TextView current = songs.findViewById(R.id.tv_current_time);
        TestServer.await(() -> {
            // Each poll moves the main looper on by 10 ms, so the player's progress updates run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return bar.getProgress() > 0;
        });
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The elapsed time must have moved past zero but stayed under five seconds.
        assertTrue(current.getText().toString().matches("0:0[1-4]"));
        // The song's total length comes from the server's album data.
        assertEquals("00:04", ((TextView) songs.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void playerHeartAndPlayingChangeTheDatabase() throws Exception {
        AllActivity all = open(AllActivity.class, null);
        View list = all.findViewById(R.id.recycler);
        // Waiting for all twelve rows ensures position 2 is laid out before the tap.
        shown(list, R.id.tv_radio_title, 12);
        // Position 2 is Sunkoshi Samachar, id 10.
        tap(list, 2, 0);
        // The service tells the screen the station it plays; the screen adds it to the recent list.
        service = Robolectric.buildService(PlayService.class, assertPlays("10")).create().startCommand(0, 1);
        // The newest recent entry is the station the service reported.
        assertEquals("10", db.loadDataRecent(null).get(0).getId());

        // The bottom bar's heart toggles: the first click adds the playing station and the second
        // removes it.
        all.findViewById(R.id.bottombar_img_Favorite).performClick();
        assertTrue(db.isFav("10"));
        all.findViewById(R.id.bottombar_img_Favorite).performClick();
        assertFalse(db.isFav("10"));
        // The list's heart.
        tap(list, 0, R.id.iv_radio_fav);
        // Position 0 of the list is Tilicho Tarang, id 12.
        assertTrue(db.isFav("12"));
    }

    @Test
    public void volumeBarSetsTheStreamVolumeAndShareSendsTheStation() throws Exception {
        // A playing station is set up first so that the share button has a title and category to
        // send.
        Setting.arrayList_play.add(station("4", "Kaligandaki Khabar"));
        Setting.playPos = 0;
        FavActivity screen = open(FavActivity.class, null);
        AudioManager audio = app.getSystemService(AudioManager.class);
        SeekBar volume = screen.findViewById(R.id.seekBar);
        // The bar's range matches the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        // Moving the bar sets the music stream to the same step.
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        screen.findViewById(R.id.iv_music_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text starts with the title, a blank line and the category.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Kaligandaki Khabar\n\nNews\n"));
    }
}
