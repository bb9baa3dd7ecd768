/*
 * Builds the home screen: horizontal rows of latest, most-played, favourite and recent stations,
 * plus a banner pager, a search field and shortcut buttons to other screens. Latest, most and
 * banner data come from lists cached in Setting when Setting.load_arrayList is set. Otherwise they
 * come from a "home" request run by LoadHome with a HomeLoadListener given this fragment.
 * Favourites and recents come from DBHelper. setupLists creates the row adapters, hides empty rows
 * and reveals the home layout, which stays hidden until then. The row adapters pass a tag to
 * methods.showInter, and the InterAdListener copies the matching list into Setting.arrayList_play
 * and starts PlayService; while started, the fragment redraws its rows on ItemSong events from
 * GlobalBus.
 */
package com.fenrivik.allnepalifmradionews.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Activity.PlayService;
import com.fenrivik.allnepalifmradionews.Activity.SearchActivity;
import com.fenrivik.allnepalifmradionews.Adapter.AdapterHome;
import com.fenrivik.allnepalifmradionews.Adapter.HomePagerAdapter;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.AdsHelper;
import com.fenrivik.allnepalifmradionews.Utils.GlobalBus;
import com.fenrivik.allnepalifmradionews.Utils.NavigationUtil;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadHome;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.fenrivik.allnepalifmradionews.item.ItemHomeBanner;
import com.fenrivik.allnepalifmradionews.item.ItemSong;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import app.common.util.text.ValidationUtil;
import app.radio.fragment.listener.HomeLoadListener;
import app.radio.fragment.listener.RecentClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    public RecyclerView favRecycler, latestRecycler, mostRecycler, recentRecycler;
    public LinearLayoutManager favLayoutManager, latestLayoutManager, mostLayoutManager, recentLayoutManager;
    public ArrayList<ItemSong> favSongs, latestSongs, mostSongs, recentSongs;
    public DBHelper dbHelper;
    public AdapterHome favAdapter, latestAdapter, mostAdapter, recentAdapter;
    public LinearLayout favLayout, homeLayout, recentLayout, bannerLayout;
    public RelativeLayout favContainer, recentContainer;
    public ProgressBar progressBar;
    public EnchantedViewPager viewPager;
    public HomePagerAdapter pagerAdapter;
    public ArrayList<ItemHomeBanner> banners;
    public EditText searchEdit;
    public ImageView searchButton, nepaliModels, shareNews;
    public TextView seeAllFav, seeAllLatest, seeAllMost;
    public Methods methods;
    public View sectionView1, sectionView2, sectionView3, sectionView4;
    public CardView newsSourceCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        methods = new Methods(getContext());
        dbHelper = new DBHelper(getContext());

        sectionView1 = rootView.findViewById(R.id.view_1);
        sectionView2 = rootView.findViewById(R.id.view_2);
        sectionView3 = rootView.findViewById(R.id.view_3);
        sectionView4 = rootView.findViewById(R.id.view_4);

        // Setting.isRTL selects a second set of gradient drawables for the four section views.
        if (Setting.isRTL) {
            sectionView1.setBackgroundResource(R.drawable.bg_gradient_white2);
            sectionView2.setBackgroundResource(R.drawable.bg_gradient_white2);
            sectionView3.setBackgroundResource(R.drawable.bg_gradient_white2);
            sectionView4.setBackgroundResource(R.drawable.bg_gradient_white2);
        } else {
            sectionView1.setBackgroundResource(R.drawable.bg_gradient_white);
            sectionView2.setBackgroundResource(R.drawable.bg_gradient_white);
            sectionView3.setBackgroundResource(R.drawable.bg_gradient_white);
            sectionView4.setBackgroundResource(R.drawable.bg_gradient_white);
        }

        // Replaces the Methods made just above with one that carries the play handler. Later calls
        // such as isNetworkAvailable and showInter go to this instance.
        methods = new Methods(getContext(), new InterAdListener() {
            @Override
            public void onClick(int position, String type) {
                // This is global play state. The queue is cleared and refilled from the list named
                // by type, and playPos indexes into that queue, so the position must come from the
                // same list. An unknown type leaves the queue empty.
                Setting.Radio = "radio";
                Setting.playPos = position;
                Setting.arrayList_play.clear();
                if (type.equals("lat")) {
                    Setting.arrayList_play.addAll(latestSongs);
                } else if (type.equals("most")) {
                    Setting.arrayList_play.addAll(mostSongs);
                } else if (type.equals("fav")) {
                    Setting.arrayList_play.addAll(favSongs);
                } else if (type.equals("rec")) {
                    Setting.arrayList_play.addAll(recentSongs);
                }

                Intent intent = new Intent(getActivity(), PlayService.class);
                // The PlayService instance is initialized with the activity before startService
                // sends the "action.PLAY" intent. getActivity() must be non-null here, since both
                // calls use it.
                PlayService.createInstance().initialize(getActivity());
                intent.setAction("action.PLAY");
                getActivity().startService(intent);
            }
        });

        progressBar = rootView.findViewById(R.id.progressBar);
        homeLayout = rootView.findViewById(R.id.view_home);
        // Stays hidden until setupLists makes it visible. Offline with no cached lists, it is
        // never shown.
        homeLayout.setVisibility(View.GONE);
        recentLayout = rootView.findViewById(R.id.view_rec);
        recentContainer = rootView.findViewById(R.id.rel_view_rec);
        bannerLayout = rootView.findViewById(R.id.view_viewPager_home);
        favSongs = new ArrayList<>();
        latestSongs = new ArrayList<>();
        mostSongs = new ArrayList<>();
        recentSongs = new ArrayList<>();

        // Favourites are read from the database each time the view is created, before setupLists,
        // which uses their count to decide whether the favourite row appears.
        favSongs.clear();
        favSongs.addAll(dbHelper.getRadioFav("10"));

        favLayout = rootView.findViewById(R.id.view_fav);
        favContainer = rootView.findViewById(R.id.rel_view_fav);
        favRecycler = rootView.findViewById(R.id.tv_fav);
        favLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        favRecycler.setLayoutManager(favLayoutManager);
        favRecycler.setItemAnimator(new DefaultItemAnimator());
        favRecycler.setHasFixedSize(true);
        // At this point favAdapter and the other three adapters are still null. setupLists creates
        // them and sets them on these RecyclerViews.
        favRecycler.setAdapter(favAdapter);

        latestRecycler = rootView.findViewById(R.id.tv_lat);
        latestLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(latestLayoutManager);
        latestRecycler.setItemAnimator(new DefaultItemAnimator());
        latestRecycler.setHasFixedSize(true);
        latestRecycler.setAdapter(latestAdapter);

        mostRecycler = rootView.findViewById(R.id.tv_most);
        mostLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mostRecycler.setLayoutManager(mostLayoutManager);
        mostRecycler.setItemAnimator(new DefaultItemAnimator());
        mostRecycler.setHasFixedSize(true);
        mostRecycler.setAdapter(mostAdapter);

        recentRecycler = rootView.findViewById(R.id.tv_rec);
        recentLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recentRecycler.setLayoutManager(recentLayoutManager);
        recentRecycler.setItemAnimator(new DefaultItemAnimator());
        recentRecycler.setHasFixedSize(true);
        recentRecycler.setAdapter(recentAdapter);

        banners = new ArrayList<>();

        viewPager = rootView.findViewById(R.id.viewPager_home);
        viewPager.useAlpha();
        viewPager.useScale();

        // When Setting.load_arrayList is set, the latest, most and banner lists already held in
        // Setting are copied and setupLists runs at once, without a network request.
        if (Setting.load_arrayList) {
            latestSongs.addAll(Setting.arrayList_latest);
            mostSongs.addAll(Setting.arrayList_most);
            banners.addAll(Setting.arrayList_banner);
            setupLists();
        } else {
            // Otherwise, a "home" request is made only when online. This method does not call
            // setupLists on that path.
            if (methods.isNetworkAvailable()) {
                LoadHome loadHome = new LoadHome(new HomeLoadListener(this),
                        methods.getAPIRequest("home", 0,
                                "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", null));
                loadHome.execute();
            } else {
                // Offline with no cached lists, both the content and the progress bar are hidden,
                // so the screen is left blank.
                homeLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }

        searchEdit = rootView.findViewById(R.id.search_view);
        searchButton = rootView.findViewById(R.id.search);
        // The search button and the keyboard's search action both lead to performSearch.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action. Other editor actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Each "see all" link opens the full screen for its row through NavigationUtil.
        seeAllFav = rootView.findViewById(R.id.seeall_fav);
        seeAllFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.Fav_Activity(getActivity());
            }
        });

        seeAllLatest = rootView.findViewById(R.id.seeall_latest);
        seeAllLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.All_Activity(getActivity());
            }
        });

        seeAllMost = rootView.findViewById(R.id.seeall_most);
        seeAllMost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.Most_Activity(getActivity());
            }
        });

        nepaliModels = rootView.findViewById(R.id.nepali_models);
        nepaliModels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.InstaModelActivity(getActivity());
            }
        });
        // With no image URL in Setting.nepali_model_img, the bundled drawable is shown. Otherwise
        // Picasso loads the URL and shows the same drawable as a placeholder until the image
        // arrives.
        if (TextUtils.isEmpty(Setting.nepali_model_img)) {
            nepaliModels.setImageResource(R.drawable.nepali_models);
        } else {
            Picasso.get().load(Setting.nepali_model_img).placeholder(R.drawable.nepali_models).into(nepaliModels);
        }

        shareNews = rootView.findViewById(R.id.share_news);
        shareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.StockNewsActivity(getActivity());
            }
        });

        newsSourceCard = rootView.findViewById(R.id.card_nepali_news);
        newsSourceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtil.NewsSourceActivity(getActivity());
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }

    //for updating view when play
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEquilizerChange(ItemSong itemSong) {
        // setupLists creates the fav and recent adapters only for non-empty lists. These checks
        // skip rows whose adapter was never created; favourites are read before setupLists runs,
        // which it never does offline.
        if (favAdapter != null) {
            favAdapter.notifyDataSetChanged();
        }
        // latestAdapter and mostAdapter are created together in setupLists, and recentSongs is
        // only filled there. These size checks therefore assume that a non-empty list means
        // setupLists has already run.
        if (latestSongs.size() != 0) {
            latestAdapter.notifyDataSetChanged();
        }
        if (mostSongs.size() != 0) {
            mostAdapter.notifyDataSetChanged();
        }
        if (recentSongs.size() != 0) {
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart means a sticky ItemSong that was already posted is delivered
        // right away, so the rows refresh each time the fragment starts. ThreadMode.MAIN delivers
        // it on the UI thread.
        GlobalBus.getBus().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop keeps start and stop paired. No events reach the
        // fragment while it is stopped, and the next onStart can register again.
        GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    public void performSearch() {
        // When ValidationUtil judges the field empty, an error is shown on the field and focus
        // stays there, instead of opening the search screen.
        if (ValidationUtil.isEmpty(searchEdit)) {
            searchEdit.setError(getResources().getString(R.string.enter_name_channel));
            searchEdit.requestFocus();
            return;
        }
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The query travels as the "text" extra. The field is cleared only after the activity has
        // been started.
        intent.putExtra("text", searchEdit.getText().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        searchEdit.setText("");
    }

    /**
     * Builds the row adapters and sets row visibility. It expects the lists to be filled and every
     * view field to be found, so it must run after onCreateView has set them.
     */
    public final void setupLists() {

        // Each adapter's click passes the row's tag to showInter. The tags "lat", "most" and "fav"
        // match the branches in the InterAdListener above.
        latestAdapter = new AdapterHome(getActivity(), latestSongs, new AdapterHome.RecyclerItemClickListener() {
            @Override
            public void onClickListener(ItemSong itemSong, int position) {
                methods.showInter(position, "lat");
            }
        });
        latestRecycler.setAdapter(latestAdapter);

        mostAdapter = new AdapterHome(getActivity(), mostSongs, new AdapterHome.RecyclerItemClickListener() {
            @Override
            public void onClickListener(ItemSong itemSong, int position) {
                methods.showInter(position, "most");
            }
        });
        mostRecycler.setAdapter(mostAdapter);

        // With no banners, the whole banner area is hidden.
        if (banners.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            pagerAdapter = new HomePagerAdapter(getActivity(), banners);
            viewPager.setAdapter(pagerAdapter);
            // With more than two banners, the pager opens on the second page so there is a page on
            // each side. For example, with 3 banners it shows index 1 between 0 and 2; with 1 or 2
            // banners it stays on index 0.
            if (pagerAdapter.getCount() > 2) {
                viewPager.setCurrentItem(1);
            }
        }

        // The favourite row is hidden when the database returned nothing. favAdapter then stays
        // null, which onEquilizerChange checks for.
        if (favSongs.size() == 0) {
            favLayout.setVisibility(View.GONE);
            favContainer.setVisibility(View.GONE);
        } else {
            favAdapter = new AdapterHome(getActivity(), favSongs, new AdapterHome.RecyclerItemClickListener() {
                @Override
                public void onClickListener(ItemSong itemSong, int position) {
                    methods.showInter(position, "fav");
                }
            });
            favRecycler.setAdapter(favAdapter);
        }

        // Recent stations are read here, so they are loaded only when setupLists runs, and each
        // call appends to recentSongs.
        recentSongs.addAll(dbHelper.loadDataRecent("10"));
        if (recentSongs.size() == 0) {
            recentLayout.setVisibility(View.GONE);
            recentContainer.setVisibility(View.GONE);
        } else {
            // Recent items use RecentClickListener rather than showInter. Native ads are shown
            // only when this row has entries.
            recentAdapter = new AdapterHome(getActivity(), recentSongs, new RecentClickListener(this));
            recentRecycler.setAdapter(recentAdapter);
            AdsHelper.ShowNativeAds(getActivity());
        }
        // The final step reveals the content and hides the progress bar.
        homeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
