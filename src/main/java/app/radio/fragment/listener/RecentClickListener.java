/*
 * Hands a tap on the home fragment's recent row to fragment.methods.showInter with the row
 * position and the type "rec"; the listener keeps no state beyond the fragment.
 */
package app.radio.fragment.listener;

import com.fenrivik.allnepalifmradionews.Adapter.AdapterHome;
import com.fenrivik.allnepalifmradionews.Fragment.HomeFragment;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

/**
 * A tap on the recent row plays that row from the tapped position ("rec").
 */
public class RecentClickListener implements AdapterHome.RecyclerItemClickListener {

    public HomeFragment fragment;

    public RecentClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickListener(ItemSong itemSong, int position) {
        fragment.methods.showInter(position, "rec");
    }
}
