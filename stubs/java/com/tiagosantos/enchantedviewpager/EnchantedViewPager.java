// Stand-in for the EnchantedViewPager library's com.tiagosantos.enchantedviewpager.EnchantedViewPager.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages shrink and fade as they move away from the centre, each effect turned
 * on by useScale() and useAlpha().
 */
public class EnchantedViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    private boolean scale;
    private boolean alpha;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 0 for the centred page, 1 for a page a full width or more away.
                float distance = Math.min(1f, Math.abs(position));
                float pageScale = scale ? 1f - (1f - MIN_SCALE) * distance : 1f;
                page.setScaleX(pageScale);
                page.setScaleY(pageScale);
                page.setAlpha(alpha ? 1f - (1f - MIN_ALPHA) * distance : 1f);
            }
        });
    }

    public void useScale() {
        scale = true;
    }

    public void useAlpha() {
        alpha = true;
    }
}
