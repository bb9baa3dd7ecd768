package com.fenrivik.allnepalifmradionews.interfaces;

/**
 * onEnd delivers the success and verify status, a message and a rating as an int.
 */
public interface RatingListener {

    void onStart();

    void onEnd(String success, String verifyStatus, String message, int rating);

}
