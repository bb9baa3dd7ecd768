/*
 * Shows a list or three-column grid of songs loaded page by page from the "all_songs" request,
 * with native ad slots mixed in. loadSongs fetches the current page, and its listener appends the
 * songs to songs, adding a null after every nativeAdInterval songs as an ad slot. It then calls
 * setAdapter, which builds the adapter on the first load and refreshes it after that. Paging stops
 * at an empty page or after page 6. Tapping a song copies songs into Setting.arrayList_play and
 * starts PlayService at that position, and a sticky EventBus event redraws the rows.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.fenrivik.allnepalifmradionews.asyncTask.LoadSongs;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.interfaces.SongsListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FrameLayout emptyLayout;
    public FloatingActionButton fab;
    public Methods interMethods;
    public String errorMessage;
    public GridLayoutManager layoutManager;
    /**
     * noMoreData stops load-more requests; loadingMore, set by the scroll listener, makes
     * setAdapter refresh the adapter instead of building a new one.
     */
    public Boolean noMoreData = false, loadingMore = false;
    /**
     * nativeAdInterval is the number of songs between ad slots. It stays 0 when neither native ad
     * type is enabled, and in that case the loop never inserts slots.
     */
    public int page = 1, nativeAdInterval = 0;
    /**
     * Holds the most recently started request task; each loadSongs call replaces it.
     */
    public LoadSongs loadSongsTask;

    /**
     * Backs the adapter. Null entries are native ad slots, so indexes count both songs and ads.
     */
    public ArrayList<ItemSong> songs;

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

        FrameLayout contentFrameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, contentFrameLayout);

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar.setTitle(getString(R.string.latest));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else if (Setting.ToolBar_Color) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        }else {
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
            public void onClick(int pos, String type) {
                // Marks playback as coming from this radio list before the play queue is replaced.
                Setting.Radio = "radio";
                Setting.arrayList_play.clear();
                // The queue is a full copy of songs, null ad slots included, so the adapter
                // position pos points at the same entry in Setting.arrayList_play.
                Setting.arrayList_play.addAll(songs);
                Setting.playPos = pos;
                Intent intent = new Intent(AllActivity.this, PlayService.class);
                // The service instance is initialised with this activity before the PLAY intent is
                // sent to it.
                PlayService.createInstance().initialize(AllActivity.this);
                intent.setAction("action.PLAY");
                startService(intent);
            }
        });

        // When both ad types are enabled, the AdMob interval wins.
        if (Setting.isAdmobNativeAd) {
            nativeAdInterval = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdInterval = Setting.fbNativeShow;
        }

        songs = new ArrayList<>();

        emptyLayout = findViewById(R.id.fl_empty);
        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.recycler);



        recyclerView.setHasFixedSize(true);


        layoutManager = new GridLayoutManager(this, 1);

        // Only the "grid_view" setting gives three columns; any other value gives a single-column
        // list.
        if (Setting.My_layut_type.equals("grid_view")) {
            layoutManager.setSpanCount(3);
        } else {
            layoutManager.setSpanCount(1);
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows, and the footer, take the full row; every other
                // item takes one cell.
                return adapter.getItemViewType(position) >= AdapterRadio.VIEW_AD ? layoutManager.getSpanCount() : adapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int current_page, int totalItemsCount) {
                // Each scroll-end event queues the next page unless paging has already stopped.
                if (!noMoreData) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadSongs();
                        }
                    }, 0);
                } else {
                    // After paging stops, scroll-end events only hide the footer; the adapter must
                    // exist by then.
                    adapter.hideFooter();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The jump-to-top button appears once the first visible item is at position 7 or
                // later.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Loads page 1 with loadingMore false, so a successful result creates the adapter.
        loadSongs();

        LinearLayout linearAdView = findViewById(R.id.adView_radio);
        interMethods.showBannerAd(linearAdView, getString(R.string.SMART_BANNER));
    }

    public final void loadSongs() {
        // With no network, no task starts and setEmpty shows the internet error view.
        if (interMethods.isNetworkAvailable()) {
            loadSongsTask = new LoadSongs(new SongsListener() {
                @Override
                public void onStart() {
                    // The spinner is shown only while the list is still empty.
                    if (songs.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> songsArrayList) {
                    if (AllActivity.this != null) {
                        // Any success value other than "1" shows the server error view; "-1" as
                        // verify status opens the verify dialog instead.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                // An empty page ends paging; setEmpty shows the no-songs view only
                                // if nothing was loaded before.
                                if (songsArrayList.size() == 0) {
                                    noMoreData = true;
                                    try {
                                        adapter.hideFooter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    setEmpty();
                                } else {
                                    for (int i = 0; i < songsArrayList.size(); i++) {
                                        songs.add(songsArrayList.get(i));
                                        // a null entry marks a native ad slot after every nativeAdInterval songs
                                        if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                            // Counting restarts after the last null. Example with
                                            // interval 3 and a first page of 7 songs: nulls are
                                            // added after songs 3 and 6, giving S S S null S S S
                                            // null S.
                                            int lastIndex = songs.lastIndexOf(null) + 1;
                                            if (((songs.size() - (lastIndex)) % nativeAdInterval) == 0) {
                                                // No null is added after a page's last song. The
                                                // count then carries over, so the next page's first
                                                // slot comes when the run since the last null
                                                // reaches the interval.
                                                if (songsArrayList.size() - 1 != i)
                                                    songs.add(null);
                                            }
                                        }
                                    }
                                    // paging stops after the sixth page, whose songs are shown too
                                    if(page==6){
                                        // Page 6's songs are still shown, but page stays at 6 and
                                        // noMoreData blocks any further request.
                                        noMoreData=true;
                                        try {
                                            adapter.hideFooter();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        setAdapter();
                                    }
                                    else{
                                        // Pages below 6 advance the counter, so the next
                                        // scroll-end event requests the following page.
                                        page = page + 1;
                                        progressBar.setVisibility(View.INVISIBLE);
                                        setAdapter();
                                    }

                                }
                            } else {
                                // The dialog shows the server's message and leaves the list
                                // unchanged.
                                interMethods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            setEmpty();
                        }
                    }
                }
            }, interMethods.getAPIRequest("all_songs", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            // The page number travels inside the request built above, so execute takes no
            // arguments.
            loadSongsTask.execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            setEmpty();
        }
    }

    /**
     * The first call creates adapter and attaches it. Later calls only notify it that songs
     * has grown.
     */
    public void setAdapter() {
        if (!loadingMore) {
            adapter = new AdapterRadio(AllActivity.this, songs, "radio", new AdapterRadio.RecyclerItemClickListener() {
                @Override
                public void onClickListener(ItemSong item, int position) {
                    // position counts ad slots too, which matches the index in songs that the
                    // InterAdListener copies and plays.
                    interMethods.showInter(position, "");
                }
            });
            recyclerView.setAdapter(adapter);
            setEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * This screen's adapter, shared with the event handler below. Each new adapter built in
     * setAdapter replaces the previous one.
     */
    public AdapterRadio adapter;

    public final void setEmpty() {
        // If any entries are loaded, the list stays visible even when a later request fails.
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            // Clearing the frame first means repeated failures leave only one error view.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView;
            // errorMessage must be set before this point, because the layout is chosen by
            // comparing it with the known error strings.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                rootView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                rootView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                rootView = inflater.inflate(R.layout.layout_err_server, null);
            } else {
                // Any other message falls back to the no-songs text and the no-data layout.
                errorMessage = getString(R.string.err_no_songs_found);
                rootView = inflater.inflate(R.layout.layout_err_nodata, null);
            }

            final TextView textView = rootView.findViewById(R.id.tv_empty_msg);
            final View btnTry = rootView.findViewById(R.id.btn_empty_try);
            textView.setText(errorMessage);

            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry requests the same page again, since page advances only after a
                    // successful non-empty load.
                    loadSongs();
                }
            });

            emptyLayout.addView(rootView);
        }
    }


    @Override
    public void onDestroy() {
        // Native ads held by the adapter are released before the activity finishes; when no page
        // loaded, there is no adapter and nothing to release.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    /**
     * Sticky subscription on the main thread: once registered, any posted ItemSong, including the
     * last one posted before registration, redraws every row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong itemSong) {
        adapter.notifyDataSetChanged();
    }
}
