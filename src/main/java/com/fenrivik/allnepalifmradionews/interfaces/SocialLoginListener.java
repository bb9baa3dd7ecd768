package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * Same as LoginListener, plus the email and the auth id.
 */
public interface SocialLoginListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, String userId, String userName,
               String email, String authId);

}
