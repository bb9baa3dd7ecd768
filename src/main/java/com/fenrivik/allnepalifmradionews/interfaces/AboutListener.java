package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * onEnd delivers the success and verify status and a message.
 */
public interface AboutListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message);

}
