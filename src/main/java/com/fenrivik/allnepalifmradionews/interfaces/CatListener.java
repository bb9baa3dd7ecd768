/*
 * Callback pair whose onEnd carries status strings, a message and ItemCat entries.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemCat;

import java.util.ArrayList;

public interface CatListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemCat> itemCats);

}
