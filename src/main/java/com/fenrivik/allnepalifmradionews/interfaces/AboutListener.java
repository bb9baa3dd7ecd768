package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * onEnd delivers the success flag, app logo and app description.
 */
public interface AboutListener {

    void onStart();

    void onEnd(String success, String appLogo, String appDesc);

}
