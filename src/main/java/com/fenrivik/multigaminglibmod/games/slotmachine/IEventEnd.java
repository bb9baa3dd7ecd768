/*
 * Callback a reel uses to report that it stopped, with its end value and turn count.
 */
package com.fenrivik.multigaminglibmod.games.slotmachine;

public interface IEventEnd {
    void eventEnd(int endValue, int turns);
}
