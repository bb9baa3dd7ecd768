package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * onEnd delivers the success and verify status plus the user's id, name and email.
 */
public interface LoginListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String user_id, String name, String email);

}
