/*
 * Plain data holder for one wheel entry: two text labels, a text orientation value, an icon and a
 * color.
 */
package com.fenrivik.multigaminglibmod.games.luckywheellib.model;

public class LuckyItem {
    public String topText;
    public String secondaryText;
    public int secondaryTextOrientation;
    public int icon;
    public int color;
}
