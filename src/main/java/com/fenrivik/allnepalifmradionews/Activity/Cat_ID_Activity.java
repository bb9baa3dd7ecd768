/*
 * Lists the songs of one category, whose id comes in the "cid" extra and whose title comes in
 * "name", loading them page by page with LoadSongs. loadSongs runs once in onCreate and again each
 * time the scroll listener reaches the end. Each non-empty page is appended to songs, with null
 * placeholders for native ads, and setAdapter either builds the adapter or notifies it. setEmpty
 * switches between the list and an error layout whose retry button calls loadSongs again. Tapping
 * a row starts PlayService with the whole list, the same way the banner screen does.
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
import com.fenrivik.allnepalifmradionews.asyncTask.LoadSongs;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.interfaces.SongsListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Cat_ID_Activity extends BaseActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public FloatingActionButton fab;
    public ArrayList<ItemSong> songs;
    public Methods interMethods;
    public LoadSongs songsLoader;
    public ProgressBar progressBar;
    public FrameLayout emptyLayout;
    /**
     * page starts at 1 and goes up only after a non-empty page is added. nativeAdInterval is the
     * number of songs between ad placeholders.
     */
    public int page = 1, nativeAdInterval = 0;
    /**
     * dataLoaded false makes setAdapter build a new adapter. loadingMore turns true after an empty
     * page and stops further requests.
     */
    public Boolean dataLoaded = false, loadingMore = false;
    /**
     * Holds one of the error strings. setEmpty compares it to pick which error layout to show.
     */
    public String errorMessage;
    public AdapterRadio adapter;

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

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_radio, frameLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The launching intent must carry extras with "name"; "cid" is read later from the same
        // extras for every request.
        toolbar.setTitle(getIntent().getExtras().getString("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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

        // The queue is copied from songs as it stands, including any ad placeholders, and playPos
        // is set to the adapter position that was tapped.
        interMethods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                Setting.Radio = "radio";
                Setting.arrayList_play.clear();
                Setting.arrayList_play.addAll(songs);
                Setting.playPos = position;

                Intent serviceIntent = new Intent(Cat_ID_Activity.this, PlayService.class);
                PlayService.createInstance().initialize(Cat_ID_Activity.this);
                serviceIntent.setAction("action.PLAY");
                startService(serviceIntent);
            }
        });

        // AdMob's interval wins if both networks are enabled. With neither, it stays 0, and the
        // placeholder code in loadSongs is skipped by the same check.
        if (Setting.isAdmobNativeAd) {
            nativeAdInterval = Setting.admobNativeShow;
        } else if (Setting.isFBNativeAd) {
            nativeAdInterval = Setting.fbNativeShow;
        }

        fab = findViewById(R.id.fab);
        emptyLayout = findViewById(R.id.fl_empty);
        songs = new ArrayList<>();
        progressBar = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(Cat_ID_Activity.this, 1);
        if (Setting.My_layut_type.equals("grid_view")) {
            layoutManager.setSpanCount(3);
        } else {
            layoutManager.setSpanCount(1);
        }

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Same span rule as the banner list: one cell per song, and the whole row for
                // footers and ad types.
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

        // dataLoaded is set before loading, so the next result is appended to the same list and
        // the existing adapter is only notified. After an empty page sets loadingMore, further
        // scrolling just hides the footer.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount) {
                if (!loadingMore) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataLoaded = true;
                            loadSongs();
                        }
                    }, 0);
                } else {
                    try {
                        adapter.hideFooter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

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

        // The first call runs with dataLoaded false, so a non-empty result creates the adapter and
        // an empty one shows the empty view.
        loadSongs();

        LinearLayout adView = findViewById(R.id.adView_radio);
        interMethods.showBannerAd(adView, getString(R.string.SMART_BANNER));
    }

    @Override
    public void onDestroy() {
        if (adapter != null)
            adapter.destroyNativeAds();
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong itemSong) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Without a network it goes straight to the internet-error view. Otherwise it asks for the
     * current page of the "cat_songs" request for this cid and runs LoadSongs.
     */
    public final void loadSongs() {

        if (interMethods.isNetworkAvailable()) {
            songsLoader = new LoadSongs(new SongsListener() {
                @Override
                public void onStart() {
                    // The spinner appears only while the list is still empty, so loading later
                    // pages doesn't cover the list.
                    if (songs.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> arrayList) {
                    if (Cat_ID_Activity.this != null) {
                        // "1" with any verifyStatus other than "-1" is a usable result. "-1" opens
                        // the verify dialog and leaves the list unchanged. Any other success value
                        // shows the server error.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                // An empty page ends paging. setEmpty only replaces the list when
                                // songs is empty, so a list that already has earlier pages stays
                                // on screen.
                                if (arrayList.size() == 0) {
                                    loadingMore = true;
                                    try {
                                        adapter.hideFooter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    setEmpty();
                                } else {
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        songs.add(arrayList.get(i));

                                        // insert a null placeholder for a native ad after every nativeAdInterval songs
                                        if (Setting.isAdmobNativeAd || Setting.isFBNativeAd) {
                                            // Counts the songs added since the last null, or from
                                            // the start if there is none. Worked example with
                                            // interval 3 and a batch of 7: after songs 3 and 6 the
                                            // count is 3, so nulls follow them, giving
                                            // s,s,s,null,s,s,s,null,s.
                                            int lastIndexOf = songs.lastIndexOf(null);
                                            int position = songs.size() - (lastIndexOf + 1);
                                            if (position % nativeAdInterval == 0) {
                                                // No placeholder is added after the last song of a
                                                // batch, so a page never ends with an ad slot. The
                                                // count carries on into the next page.
                                                if ((arrayList.size() - 1) != i) {
                                                    songs.add(null);
                                                }
                                            }
                                        }

                                    }
                                    // page only moves forward after a non-empty page, so a retry
                                    // after an error asks for the same page again.
                                    page = page + 1;
                                    progressBar.setVisibility(View.INVISIBLE);
                                    setAdapter();
                                }
                            } else {
                                interMethods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            setEmpty();
                        }
                    }


                }
            }, interMethods.getAPIRequest("cat_songs", page, "", "", "", "", getIntent().getExtras().getString("cid"), "", "", "", "", "", "", "", "", "", "", null));
            songsLoader.execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            setEmpty();
        }

    }

    /**
     * The first result creates the adapter over the shared songs list and updates the empty view.
     * Later pages are already appended to that same list, so notifying the adapter is enough.
     */
    public void setAdapter() {
        if (!dataLoaded) {
            adapter = new AdapterRadio(Cat_ID_Activity.this, songs, "radio", new AdapterRadio.RecyclerItemClickListener() {
                @Override
                public void onClickListener(ItemSong item, int position) {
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
     * With songs it shows the list. With none it builds a fresh error view from errorMessage,
     * which must be set before this is called.
     */
    public final void setEmpty() {
        if (songs.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.GONE);

        } else {

            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

            View view;
            // Old views are removed first so repeated retries don't stack error layouts.
            emptyLayout.removeAllViews();
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen by comparing strings. Any other message falls back to the
            // no-data layout and is rewritten to the no-songs text.
            if (errorMessage.equals(getString(R.string.err_no_songs_found))) {
                view = vi.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                view = vi.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                view = vi.inflate(R.layout.layout_err_server, null);
            } else {
                errorMessage = getString(R.string.err_no_songs_found);
                view = vi.inflate(R.layout.layout_err_nodata, null);
            }

            TextView textView = view.findViewById(R.id.tv_empty_msg);
            textView.setText(errorMessage);
            View btn_try = view.findViewById(R.id.btn_empty_try);
            // Retry calls loadSongs with the current page and dataLoaded state, so after a failed
            // first load it can still build the adapter.
            btn_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadSongs();
                }
            });

            emptyLayout.addView(view);

        }
    }
}
