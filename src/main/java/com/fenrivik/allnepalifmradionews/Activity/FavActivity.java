/*
 * Lists the favourite stations read from dbHelper inside BaseActivity's frame, with the drawer
 * locked shut and a back arrow in the toolbar. The rows are loaded once in onCreate. A tap goes
 * through interMethods.showInter, whose InterAdListener copies songs into Setting.arrayList_play,
 * sets Setting.playPos and sends PlayService the play action. titleId and loadSongs are the hooks
 * a subclass overrides to show another stored list the same way.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterRadio;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.EndlessRecyclerViewScrollListener;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The favourite stations kept in the database. Nothing is fetched; tapping one copies the list into
 * the shared play queue and starts PlayService. RecentActivity is the same list of the history.
 */
public class FavActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public FloatingActionButton fab;
    public ProgressBar progressBar;
    public FrameLayout emptyLayout;
    public ArrayList<ItemSong> songs;
    public Methods interMethods;
    public AdapterRadio adapter;

    @Override
    public void onBackPressed() {
        // While the player panel is expanded, back only collapses it; otherwise the screen closes
        // as usual.
        if (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);
        // The drawer is locked closed, so the toolbar arrow, which calls onBackPressed, is the way
        // out of this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar.setTitle(getString(titleId()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Dark mode or a coloured toolbar uses the first arrow drawable; any other theme uses the
        // second.
        if (Setting.Dark_Mode || Setting.ToolBar_Color) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        interMethods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                // Setting.Radio is always "radio" here, so the player treats these rows as live
                // stations.
                Setting.Radio = "radio";
                // The queue is replaced, not merged, so next and previous in PlayService walk this
                // screen's list, and position indexes that same list.
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(songs);
                Setting.playPos = position;

                Intent serviceIntent = new Intent(FavActivity.this, PlayService.class);
                // createInstance fills the static instance before the real service starts, so
                // getInstance is non-null from here on; the service's own onCreate later replaces
                // it.
                PlayService.createInstance().initialize(FavActivity.this);
                serviceIntent.setAction("action.PLAY");
                startService(serviceIntent);
            }
        });

        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.load_video);
        emptyLayout = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Three columns when Setting.My_layut_type is "grid_view", and one otherwise.
        layoutManager = new GridLayoutManager(FavActivity.this, Setting.My_layut_type.equals("grid_view") ? 3 : 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows (view types at or above AdapterRadio.VIEW_AD) and the footer fill a
                // whole line. For example, in a 3-column grid they take 3 spans and a station
                // takes 1.
                return adapter.getItemViewType(position) >= AdapterRadio.VIEW_AD || adapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        // The whole list is here at once, so the first load-more only hides the footer.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            // With a single column of one span the lookup always returns 1.
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                adapter.hideFooter();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button appears once the first visible row is past index 6,
                // that is from the eighth row down, and hides again above it.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The database read returns the list directly on the main thread, so the progress bar is
        // hidden right after it.
        songs = loadSongs();
        progressBar.setVisibility(View.GONE);
        // The adapter is created only when there are rows; with none it stays null.
        if (songs.size() > 0) {
            adapter = new AdapterRadio(FavActivity.this, songs, "radio", new AdapterRadio.RecyclerItemClickListener() {
                @Override
                public void onClickListener(ItemSong item, int position) {
                    interMethods.showInter(position, "");
                }
            });
            recyclerView.setAdapter(adapter);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // With no favourites the recycler is hidden and the no-data view is added with its
            // retry button hidden, since there is nothing to fetch again.
            View rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_err_nodata, null);
            ((TextView) rootView.findViewById(R.id.tv_empty_msg)).setText(getString(R.string.err_no_songs_found));
            rootView.findViewById(R.id.btn_empty_try).setVisibility(View.GONE);
            emptyLayout.addView(rootView);
        }

        LinearLayout adView = findViewById(R.id.adView_radio);
        interMethods.showBannerAd(adView, getString(R.string.SMART_BANNER));
    }

    @Override
    public void onDestroy() {
        // adapter is null when the list was empty, so its native ads are released only if it
        // exists.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    /**
     * Any ItemSong posted on the bus, such as the station PlayService announces in play, redraws
     * every row. Because the subscription is sticky, the last one posted is also delivered when
     * the subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong itemSong) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook for the toolbar title's string resource.
     */
    public int titleId() {
        return R.string.title_favourite;
    }

    /**
     * Hook for the rows shown; a subclass returns another stored list here.
     */
    public ArrayList<ItemSong> loadSongs() {
        return dbHelper.getRadioFav(null);
    }
}
