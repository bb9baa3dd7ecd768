/*
 * Callback pair whose onEnd carries success and verify status, a message and the ItemSong list.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

public interface SongsListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemSong> itemSongs);

}
