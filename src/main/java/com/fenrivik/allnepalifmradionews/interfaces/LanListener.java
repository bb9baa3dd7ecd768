/*
 * Callback pair whose onEnd carries status strings, a message and ItemLan entries.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemLan;

import java.util.ArrayList;

public interface LanListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemLan> itemLans);

}
