/*
 * Callback pair whose onEnd carries status strings, a message and ItemFAQ entries.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

import com.fenrivik.allnepalifmradionews.item.ItemFAQ;

import java.util.ArrayList;

public interface FAQListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, ArrayList<ItemFAQ> arrayFaq);

}
