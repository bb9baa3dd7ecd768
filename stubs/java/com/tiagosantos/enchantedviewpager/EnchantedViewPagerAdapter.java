// Stand-in for the EnchantedViewPager library's com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter.
package com.tiagosantos.enchantedviewpager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The base adapter for an EnchantedViewPager. It keeps the list the pages are made from; the
 * subclass builds the pages.
 */
public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    protected final List<?> items;

    public EnchantedViewPagerAdapter(List<?> items) {
        this.items = items;
    }
}
