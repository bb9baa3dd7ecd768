/*
 * Callback pair whose onEnd carries success and verify status, a message and the ItemAlbums list.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemAlbums;

import java.util.ArrayList;

public interface AlbumsListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemAlbums> itemAlbums);


}
