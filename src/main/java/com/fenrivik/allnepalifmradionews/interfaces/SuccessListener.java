/*
 * Callback pair whose onEnd carries only success and verify status plus a message.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

public interface SuccessListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message);

}
