/*
 * Single callback receiving one int position and nothing else.
 */
package com.fenrivik.allnepalifmradionews.interfaces;

public interface ClickListenerRecorder {
    void onClick(int pos);
}
