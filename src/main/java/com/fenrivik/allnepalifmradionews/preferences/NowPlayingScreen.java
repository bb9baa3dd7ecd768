/*
 * The player's look. The order of the constants fixes the stored ordinals, so reordering them
 * changes what saved values mean.
 */
package com.fenrivik.allnepalifmradionews.preferences;

/**
 * The player screen's look; the ordinal is Setting.Now_Play. BLUR blurs the artwork, COLOR paints
 * a gradient from its colour and FULL shows the artwork over the whole player.
 */
public enum NowPlayingScreen {
    NORMAL, BLUR, COLOR, FULL
}
