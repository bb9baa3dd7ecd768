package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * onEnd delivers the success and verify status, a message and the user's id and name.
 */
public interface LoginListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, String userId, String userName);

}
