package com.fenrivik.multigaminglibmod.listeners;

/**
 * Interface definition for a callback to be invoked when actual game score has been fetched
 */

public interface GetUserScoreCallBack {
    /**
     * Score is delivered as an int; fractional values cannot be passed here.
     */
    void userScore(int score);
}
