/*
 * Receives LoadHome's result for HomeFragment. On success the banner, latest and most-played lists
 * are appended to the fragment's own lists and copied into the static Setting lists, and then
 * setupLists builds the rows.
 */
package app.radio.fragment.listener;

import android.view.View;

import com.fenrivik.allnepalifmradionews.Fragment.HomeFragment;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.HomeListener;
import com.fenrivik.allnepalifmradionews.item.ItemHomeBanner;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

/**
 * Fills the home rows from LoadHome and keeps them in Setting, so a new HomeFragment reuses them
 * without another request.
 */
public class HomeLoadListener implements HomeListener {

    public HomeFragment fragment;

    public HomeLoadListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd(String success, ArrayList<ItemHomeBanner> banners, ArrayList<ItemSong> latest, ArrayList<ItemSong> most) {
        // A detached fragment returns at once and leaves the progress bar as it was, since nothing
        // would be drawn.
        if (fragment.getActivity() == null) {
            return;
        }
        if (!success.equals("1")) {
            fragment.progressBar.setVisibility(View.GONE);
            return;
        }
        fragment.banners.addAll(banners);
        fragment.latestSongs.addAll(latest);
        fragment.mostSongs.addAll(most);
        // Each Setting list is cleared before it is filled, so it holds only this result;
        // load_arrayList is set only after all three are copied.
        Setting.arrayList_banner.clear();
        Setting.arrayList_banner.addAll(banners);
        Setting.arrayList_latest.clear();
        Setting.arrayList_latest.addAll(latest);
        Setting.arrayList_most.clear();
        Setting.arrayList_most.addAll(most);
        Setting.load_arrayList = true;
        fragment.setupLists();
    }
}
