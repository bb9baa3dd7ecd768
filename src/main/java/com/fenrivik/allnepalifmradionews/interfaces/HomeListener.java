package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemHomeBanner;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

/**
 * onEnd delivers the success flag, the banners and two song lists, latest and most viewed.
 */
public interface HomeListener {

    void onStart();

    void onEnd(String success, ArrayList<ItemHomeBanner> banners,ArrayList<ItemSong> latest,ArrayList<ItemSong> mostViewed);

}
