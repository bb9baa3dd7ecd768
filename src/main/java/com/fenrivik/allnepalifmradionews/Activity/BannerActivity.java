/*
 * Shows one banner entry's songs in a list and starts radio playback from the tapped row. onCreate
 * inflates activity_radio into the base content frame, sets up the toolbar and a one- or
 * three-column grid, then takes the songs from Setting and builds the adapter. A row tap goes to
 * interMethods.showInter; the InterAdListener handed to Methods, when called back, copies songs
 * into Setting.arrayList_play and starts PlayService. Back collapses an expanded player panel
 * before it leaves the screen.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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
 * Shows the songs already held by one entry of Setting.arrayList_banner_pager, picked by the "pos" extra.
 * Nothing is fetched here, and dataLoaded never turns true, so setAdapter always builds a new
 * adapter.
 */
public class BannerActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public FloatingActionButton fab;
    public ArrayList<ItemSong> songs;
    public Methods interMethods;
    public ProgressBar progressBar;
    /**
     * dataLoaded picks the branch in setAdapter: false builds a fresh adapter, true only notifies
     * the current one. loadingMore stops the scroll listener after its first load-more call.
     */
    public Boolean dataLoaded = false, loadingMore = false;
    /**
     * Index into Setting.arrayList_banner_pager, used for both the toolbar title and the song
     * list.
     */
    public int position;
    public AdapterRadio adapter;

    /**
     * Back only collapses the sliding player panel while it is EXPANDED; in any other panel state
     * the activity handles Back normally.
     */
    @Override
    public void onBackPressed() {
        if (slidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen's own layout goes into the base activity's content_frame. The drawer is
        // locked closed so it can't be swiped open here.
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Intent intent = getIntent();
        // A missing extra defaults to 0. A value outside Setting.arrayList_banner_pager throws here and again
        // at the songs lookup below.
        position = intent.getIntExtra("pos", 0);

        toolbar.setTitle(Setting.arrayList_banner_pager.get(position).getTitle());

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Dark mode or a coloured toolbar uses the black_24dp arrow; a light toolbar in light mode
        // uses the black_24dp2 variant.
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            if (Setting.ToolBar_Color)
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
            else
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The play queue is replaced with this screen's list and playPos set to the tapped index
        // before the service is started with action.PLAY.
        interMethods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                Setting.Radio = "radio";
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(songs);
                Setting.playPos = position;

                Intent serviceIntent = new Intent(BannerActivity.this, PlayService.class);
                PlayService.createInstance().initialize(BannerActivity.this);
                serviceIntent.setAction("action.PLAY");
                startService(serviceIntent);
            }
        });

        int nativeAdInterval = 0;
        if (Setting.isAdmobNativeAd) {
            nativeAdInterval = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdInterval = Setting.fbNativeShow;
        }

        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(BannerActivity.this, 1);
        // "grid_view" gives three columns; any other layout type gives one.
        if (Setting.My_layut_type.equals("grid_view")) {
            layoutManager.setSpanCount(3);
        } else {
            layoutManager.setSpanCount(1);
        }

        // Ad rows, and footer rows, span the full width; other rows take one
        // cell. This reads adapter, so it must be assigned before the first layout pass.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Worked example with three columns: a song row returns 1, so three songs share a
                // row. A footer, or a view type at or above VIEW_AD, returns 3 and fills the whole
                // row.
                if (adapter.getItemViewType(position) < AdapterRadio.VIEW_AD) {
                    if (adapter.isFooter(position)) {
                        return layoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                } else {
                    return layoutManager.getSpanCount();
                }

            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                if (!loadingMore) {
                    // A zero delay posts the work to the main thread's queue, so it runs after the
                    // current scroll callback returns rather than inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // There are no further pages here, so the first load-more just stops
                            // paging and hides the footer row.
                            loadingMore = true;
                            try {
                                adapter.hideFooter();
                            } catch (Exception e) {
                                bufferingBar.setVisibility(View.INVISIBLE);
                                e.printStackTrace();

                            }

                        }
                    }, 0);
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The jump-to-top button appears once the first visible row is at position 7 or
                // later, and hides again near the top.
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

        // The adapter and the play queue both take their songs from this list. If the entry has no
        // songs, the list is simply empty.
        songs = Setting.arrayList_banner_pager.get(position).getArrayListSongs();
        setAdapter();
        // Nothing is loaded over the network here, so the spinner is hidden as soon as the adapter
        // is set.
        progressBar.setVisibility(View.GONE);


        LinearLayout adView = findViewById(R.id.adView_radio);
        interMethods.showBannerAd(adView, getString(R.string.SMART_BANNER));
    }

    @Override
    public void onDestroy() {
        // adapter stays null only if onCreate failed before setAdapter, so native ads are released
        // only when an adapter exists.
        if (adapter != null)
            adapter.destroyNativeAds();
        super.onDestroy();
    }

    /**
     * Sticky, so the last ItemSong posted is also delivered on registration. Every row is rebound,
     * and adapter must already exist by then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong itemSong) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is built with type "radio". Its click listener passes the row position to
     * showInter, which leads to the InterAdListener set up in onCreate.
     */
    public void setAdapter() {
        if (!dataLoaded) {
            adapter = new AdapterRadio(BannerActivity.this, songs, "radio", new AdapterRadio.RecyclerItemClickListener() {
                @Override
                public void onClickListener(ItemSong item, int position) {
                    interMethods.showInter(position, "");
                }
            });

            recyclerView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

    }

}
