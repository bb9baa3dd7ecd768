/*
 * Builds an empty style value through a Builder for TemplateView.setStyles.
 */
package com.fenrivik.multigaminglibmod.NativeAds;

/**
 * The look a TemplateView gives a native ad. The callers build it with no options, so it holds
 * none: the template keeps its layout's own look.
 */
public class NativeTemplateStyle {

    /**
     * With a private constructor, Builder.build is the only way to get an instance.
     */
    private NativeTemplateStyle() {
    }

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
