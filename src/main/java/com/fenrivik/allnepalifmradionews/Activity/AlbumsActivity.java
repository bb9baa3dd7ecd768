/*
 * Shows a two-column grid of albums that loads one page at a time from the "album_list" request.
 * loadAlbums sends the request for the current page, and its listener appends the results to
 * albums, advances page and either builds the adapter or refreshes it. setEmpty then shows either
 * the grid or an error view whose retry button calls loadAlbums again. The endless scroll listener
 * sets loadingMore and requests the next page until a page comes back empty. Tapping an album goes
 * through interMethods.showInter, whose listener opens AlbumBySongsActivity with that album's
 * name, id and thumbnail.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterAlbums;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.EndlessRecyclerViewScrollListener;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadAlbums;
import com.fenrivik.allnepalifmradionews.interfaces.AlbumsListener;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.item.ItemAlbums;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Grid of albums loaded page by page from the "album_list" request. Tapping an album goes through
 * interMethods.showInter, whose listener opens AlbumBySongsActivity for that album.
 */
public class AlbumsActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FrameLayout emptyLayout;
    public AdapterAlbums adapter;
    public FloatingActionButton fab;
    public String errorMessage;
    /**
     * The next page number to request. It starts at 1 and goes up by one after each non-empty
     * page, so after two successful loads the next request asks for page 3.
     */
    public int page = 1;
    /**
     * noMoreData turns true when a page comes back empty, and from then on scroll-end events only
     * hide the footer. loadingMore decides whether onEnd builds a new adapter (false) or refreshes
     * the existing one (true).
     */
    public Boolean noMoreData = false, loadingMore = false;
    public GridLayoutManager layoutManager;
    /**
     * Provides the network check, the request object, the banner ad and the interstitial step. Its
     * InterAdListener receives the tapped position once showInter is done.
     */
    public Methods interMethods;

    /**
     * The one list behind adapter: each page is appended to it, so adapter positions and indexes
     * into this list are the same.
     */
    public ArrayList<ItemAlbums> albums;

    @Override
    public void onBackPressed() {
        // While the sliding player panel is expanded, back collapses it instead of leaving the
        // screen.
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

        // The drawer is locked closed, so the toolbar arrow is this screen's only navigation
        // control.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar.setTitle(getString(R.string.demand));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Dark mode and a coloured toolbar both use the same arrow drawable; only the remaining
        // case uses the other variant.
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
                // Going through onBackPressed means the toolbar arrow also collapses an expanded
                // panel before it leaves the screen.
                onBackPressed();
            }
        });
        interMethods = new Methods(this, new InterAdListener() {
            @Override
            public void onClick(int pos, String type) {

                // pos is the adapter position passed to showInter, and because albums backs the
                // adapter it picks the tapped album's name, id and thumbnail.
                Intent intent=new Intent(AlbumsActivity.this,AlbumBySongsActivity.class);
                intent.putExtra("name",albums.get(pos).getName());
                intent.putExtra("aid",albums.get(pos).getId());
                intent.putExtra("img",albums.get(pos).getThumb());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Must exist before loadAlbums runs, because the listener's onStart and onEnd read and
        // append to it.
        albums = new ArrayList<>();

        progressBar = findViewById(R.id.load_video);
        emptyLayout = findViewById(R.id.fl_empty);
        recyclerView = findViewById(R.id.recycler);
        layoutManager = new GridLayoutManager(this, 2);
        // Footer rows span both columns of the two-column grid and every album takes one cell. The
        // lookup runs only once an adapter is set, and the same step assigns adapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFooter(position) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // Fires when the grid nears its end and asks for the next page unless an empty page has
        // already been seen.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int current_page, int totalItemsCount) {
                if (!noMoreData) {
                    // Posting with zero delay runs the load on a later pass of the main loop,
                    // outside the scroll callback that triggered it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadAlbums();

                        }
                    }, 0);
                } else {
                    // The try/catch means an exception from hideFooter, for example before any
                    // adapter exists, is only logged.
                    try {
                        adapter.hideFooter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        fab = findViewById(R.id.fab);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The jump-to-top button shows once the first visible item is at position 7 or
                // later, and hides again nearer the top.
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

        // The first request asks for page 1 with loadingMore false, so a successful result creates
        // the adapter.
        loadAlbums();

        LinearLayout linearAdView = findViewById(R.id.adView_radio);
        interMethods.showBannerAd(linearAdView,getString(R.string.SMART_BANNER));
    }
    public final void loadAlbums() {
        // With no network, no task starts, and the screen shows the internet error view straight
        // away.
        if (interMethods.isNetworkAvailable()){
            LoadAlbums loadAlbumsTask = new LoadAlbums(new AlbumsListener() {
                @Override
                public void onStart() {
                    // The spinner replaces the grid only on the first load; pages loaded later
                    // keep the grid on screen.
                    if (albums.size() == 0) {
                        albums.clear();
                        emptyLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemAlbums> arrayListAlbums) {
                    if (AlbumsActivity.this != null) {
                        // Only success "1" counts as a server answer; any other value shows the
                        // server error view.
                        if (success.equals("1")) {
                            if (!verifyStatus.equals("-1")) {
                                // An empty page ends paging: the footer is hidden, and setEmpty
                                // shows the no-data view only if nothing was loaded before.
                                if (arrayListAlbums.size() == 0) {
                                    noMoreData=true;
                                    try {
                                        adapter.hideFooter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    errorMessage = getString(R.string.err_no_songs_found);
                                    setEmpty();
                                } else {
                                    // page advances only when albums arrived, so a failed or empty
                                    // request asks for the same page again on the next try.
                                    page = page + 1;
                                    albums.addAll(arrayListAlbums);
                                    // The first non-empty page creates the adapter, whose click
                                    // handler sends the position through showInter; pages after
                                    // that only refresh the adapter that already exists.
                                    if (!loadingMore) {
                                        adapter = new AdapterAlbums(AlbumsActivity.this, albums, new AdapterAlbums.RecyclerItemClickListener() {
                                            @Override
                                            public void onClickListener(ItemAlbums item, int position) {
                                                interMethods.showInter(position, "");
                                            }

                                        });
                                        recyclerView.setAdapter(adapter);
                                        setEmpty();
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A verify status of "-1" opens the unauthorised-access dialog
                                // with the server's message and leaves the list unchanged.
                                interMethods.getVerifyDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            errorMessage = getString(R.string.err_server);
                            setEmpty();
                        }
                        // Runs after each branch that handles a server response, so the spinner
                        // stops whatever the outcome.
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, interMethods.getAPIRequest("album_list", page, "", "","","", "", "", "", "","" ,"", "", "", "","", "",null));
            // The page number is also passed to execute as a string, next to the request built
            // from the same page.
            loadAlbumsTask.execute(String.valueOf(page));
        }else {
            errorMessage = getString(R.string.err_internet_not_conn);
            setEmpty();
            progressBar.setVisibility(View.GONE);
        }

    }
    public void setEmpty() {
        // If albums are loaded, errors are never shown; the grid stays visible even when a later
        // request fails.
        if (albums.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            // Removing the old views first means repeated failures leave only one error view in
            // the frame.
            emptyLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView;
            // The layout is chosen by comparing errorMessage with the known error strings, so
            // errorMessage must be set before this branch runs.
            if (errorMessage.equals(getString(R.string.err_no_albums_found))) {
                rootView = inflater.inflate(R.layout.layout_err_nodata, null);
            } else if (errorMessage.equals(getString(R.string.err_internet_not_conn))) {
                rootView = inflater.inflate(R.layout.layout_err_internet, null);

            } else if (errorMessage.equals(getString(R.string.err_server))) {
                rootView = inflater.inflate(R.layout.layout_err_server, null);

            } else {
                // Any other message is replaced with the no-albums text and shown with the no-data
                // layout.
                errorMessage = getString(R.string.err_no_albums_found);
                rootView = inflater.inflate(R.layout.layout_err_nodata, null);
            }

            final TextView textView = rootView.findViewById(R.id.tv_empty_msg);
            final View btnTry = rootView.findViewById(R.id.btn_empty_try);
            textView.setText(errorMessage);

            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Try-again loads the albums again.
                    loadAlbums();
                }
            });

            emptyLayout.addView(rootView);
        }
    }
}
