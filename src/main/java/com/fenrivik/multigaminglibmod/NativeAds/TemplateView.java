/*
 * Draws a native ad inside a layout chosen by an XML attribute. The constructor picks and inflates
 * that layout once. setNativeAd then copies the ad's three texts into it, and setStyles only
 * stores its argument.
 */
package com.fenrivik.multigaminglibmod.NativeAds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.fenrivik.multigaminglibmod.R;

/**
 * A native ad slot: inflates the layout named by gnt_template_type (the small template when none
 * is given) and shows an ad's headline, body and call to action in it.
 */
public class TemplateView extends FrameLayout {

    private NativeTemplateStyle styles;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemplateView);
        // When the attribute is absent, the small template layout is the fallback.
        int layout = a.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_small_template_view);
        // The TypedArray is recycled as soon as the one value is read, before inflating.
        a.recycle();
        // attachToRoot is true, so the template becomes this FrameLayout's child and setNativeAd
        // can find its views by id.
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    /** The style is kept for the ad; a style built with no options changes nothing on screen. */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    /**
     * The ids are looked up on every call, so each template layout must contain views with the ids
     * primary, body and cta, or the cast dereferences null.
     */
    public void setNativeAd(NativeAd nativeAd) {
        ((TextView) findViewById(R.id.primary)).setText(nativeAd.getHeadline());
        ((TextView) findViewById(R.id.body)).setText(nativeAd.getBody());
        ((Button) findViewById(R.id.cta)).setText(nativeAd.getCallToAction());
    }
}
