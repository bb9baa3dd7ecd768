package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * Same as LoginListener, plus the login type and the auth id.
 */
public interface SocialLoginListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String user_id, String name, String email,
               String loginType, String authId);

}
