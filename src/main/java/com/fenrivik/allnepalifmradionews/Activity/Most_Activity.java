/*
 * Shows a paged list of stations in BaseActivity's frame. onCreate sets up the toolbar, the grid
 * and the scroll listeners, then calls loadSongs for page 1. Each successful page is appended to
 * songs, advances page and goes through setAdapter. Failures go to setEmpty, which swaps the list
 * for an error view with a retry button. The hooks title, request, layout and mode let subclasses
 * show another request's list the same way.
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

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The most viewed stations from the "most_viewed" request, paged by scrolling. Tapping one copies
 * the list into the shared play queue and starts PlayService. SearchActivity and
 * AlbumBySongsActivity are the same list of another request.
 */
public class Most_Activity extends BaseActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FrameLayout emptyLayout;
    public FloatingActionButton fab;
    public Methods interMethods;
    /**
     * Set before each setEmpty call that may show the error view; setEmpty compares it with three
     * string resources to pick the layout.
     */
    public String errorMessage;
    public GridLayoutManager layoutManager;
    /**
     * noMoreData stops paging after an empty page. loadingMore is set before every
     * scroll-triggered page, which makes setAdapter notify the adapter instead of rebuilding it.
     */
    public Boolean noMoreData = false, loadingMore = false;
    /**
     * The next page to request; it starts at 1 and rises by one only after a non-empty page, so a
     * failed page is requested again.
     */
    public int page = 1;
    public ArrayList<ItemSong> songs;
    public AdapterRadio adapter;

    @Override
    public void onBackPressed() {
        // While the player panel is expanded, back only collapses it.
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
        // layout() picks the content. A subclass layout must contain every view looked up below:
        // fl_empty, fab, load_video, recycler and adView_radio.
        getLayoutInflater().inflate(layout(), contentFrameLayout);

        // The drawer is locked closed, so the toolbar arrow is the way back.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
            public void onClick(int pos, String type) {
                // Setting.Radio takes mode(), so a subclass can switch the player to "demando".
                Setting.Radio = mode();
                Setting.arrayList_play.clear();
                // The queue is replaced with the whole loaded list, so pos indexes the same rows
                // the adapter showed.
                Setting.arrayList_play.addAll(songs);
                Setting.playPos = pos;
                Intent intent = new Intent(Most_Activity.this, PlayService.class);
                // createInstance makes getInstance non-null before the service itself starts.
                PlayService.createInstance().initialize(Most_Activity.this);
                intent.setAction("action.PLAY");
                startService(intent);
            }
        });

        songs = new ArrayList<>();

        emptyLayout = findViewById(R.id.fl_empty);
        fab = findViewById(R.id.fab);
        progressBar = findViewById(R.id.load_video);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        // Three columns for "grid_view", and one otherwise.
        layoutManager = new GridLayoutManager(this, Setting.My_layut_type.equals("grid_view") ? 3 : 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows (view types at or above AdapterRadio.VIEW_AD) and the footer span the
                // full width. For example, 3 spans in grid view, while each station takes 1.
                return adapter.getItemViewType(position) >= AdapterRadio.VIEW_AD || adapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int current_page, int totalItemsCount) {
                if (!noMoreData) {
                    // Posting with zero delay runs the request after this scroll callback has
                    // returned rather than inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // loadingMore is never reset, so every later page only notifies the
                            // existing adapter.
                            loadingMore = true;
                            loadSongs();
                        }
                    }, 0);
                } else {
                    // Once noMoreData is set, later scroll triggers just hide the footer.
                    adapter.hideFooter();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll-to-top button shows once the first visible row is past index 6.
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

        // The first page, requested with page still 1.
        loadSongs();

        LinearLayout linearAdView = findViewById(R.id.adView_radio);
        interMethods.showBannerAd(linearAdView, getString(R.string.SMART_BANNER));
    }

    public final void loadSongs() {
        // Offline, no request is made. setEmpty shows the error view only if no rows are shown
        // yet; rows already loaded stay.
        if (interMethods.isNetworkAvailable()) {
            new LoadSongs(new SongsListener() {
                @Override
                public void onStart() {
                    // The spinner shows only while nothing is listed; later pages rely on the
                    // adapter's footer.
                    if (songs.size() == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> songsArrayList) {
                    if (success.equals("1")) {
                        // A verifyStatus of "-1" shows the unauthorised-access dialog with the
                        // server's message and leaves the list and page unchanged.
                        if (!verifyStatus.equals("-1")) {
                            if (songsArrayList.size() == 0) {
                                // An empty page ends paging; the rows already shown stay.
                                noMoreData = true;
                                if (adapter != null) {
                                    adapter.hideFooter();
                                }
                                // setEmpty then shows the no-data view only if songs is empty,
                                // which happens when the very first page came back empty.
                                errorMessage = getString(R.string.err_no_songs_found);
                                setEmpty();
                            } else {
                                songs.addAll(songsArrayList);
                                // For example, after page 1 succeeds page becomes 2, and the next
                                // scroll trigger requests page 2.
                                page = page + 1;
                                setAdapter();
                            }
                        } else {
                            interMethods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        // A failed reply does not set noMoreData, so paging is not stopped and the
                        // same page number is requested next time.
                        errorMessage = getString(R.string.err_server);
                        setEmpty();
                    }
                }
            }, request(page)).execute();
        } else {
            errorMessage = getString(R.string.err_internet_not_conn);
            setEmpty();
        }
    }

    /**
     * The first page creates adapter; later pages only notify it.
     */
    public void setAdapter() {
        if (!loadingMore) {
            adapter = new AdapterRadio(Most_Activity.this, songs, "radio", new AdapterRadio.RecyclerItemClickListener() {
                @Override
                public void onClickListener(ItemSong item, int position) {
                    interMethods.showInter(position, "");
                }
            });
            recyclerView.setAdapter(adapter);
            // songs now has rows, so setEmpty hides the spinner and reveals the recycler.
            setEmpty();
        } else {
            // A full redraw picks up the rows appended to songs.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the list when there are rows, otherwise the error view that errorMessage names.
     */
    public final void setEmpty() {
        // INVISIBLE keeps the spinner's space in the layout while hiding it.
        progressBar.setVisibility(View.INVISIBLE);
        if (songs.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Old error views are removed first, so repeated failures leave a single view.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView;
            // Any message other than the internet and server ones, the no-data one included, uses
            // the no-data layout.
            if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                rootView = inflater.inflate(R.layout.layout_err_internet, null);
            } else if (errorMessage.equals(getString(R.string.err_server))) {
                rootView = inflater.inflate(R.layout.layout_err_server, null);
            } else {
                rootView = inflater.inflate(R.layout.layout_err_nodata, null);
            }
            TextView textView = rootView.findViewById(R.id.tv_empty_msg);
            textView.setText(errorMessage);
            rootView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry runs loadSongs again with the same page, since page only grows on
                    // success.
                    loadSongs();
                }
            });
            emptyLayout.addView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        // adapter is null if no page ever loaded.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    /**
     * Every ItemSong on the bus, such as PlayService's station change, redraws the rows; the
     * sticky one is also delivered at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong itemSong) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public String title() {
        return getString(R.string.title_most_viewed);
    }

    /**
     * Builds the request for one page. Only the name and page are set here; subclasses fill other
     * slots, as AlbumBySongsActivity does with the album id.
     */
    public RequestBody request(int page) {
        return interMethods.getAPIRequest("most_viewed", page, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null);
    }

    public int layout() {
        return R.layout.activity_radio;
    }

    /**
     * The play mode of a tapped row: "radio", or "demando" for on-demand songs.
     */
    public String mode() {
        return "radio";
    }
}
