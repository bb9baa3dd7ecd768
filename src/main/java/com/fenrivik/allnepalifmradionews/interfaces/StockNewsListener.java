/*
 * Callback pair whose onEnd carries status strings, a message and the ItemStockNews list.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemStockNews;

import java.util.ArrayList;

public interface StockNewsListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemStockNews> itemStockNews);

}
