/*
 * Loads and shows interstitial and native ads through Google Mobile Ads, and animates a number in
 * a TextView. Both interstitial loaders store their ad in the shared static mInterstitialAd.
 * callAdmobInterstitialAd then passes it to showInterstitial, which shows it only every so many
 * calls, using the static counter interCount. showAdmobForcedIntersitial shows its ad as soon as
 * it loads. Dismissing the ad, failing to show it or failing to load it clears the shared
 * reference, so one loaded ad is shown at most once. Ad unit ids come from string resources.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.fenrivik.multigaminglibmod.NativeAds.NativeTemplateStyle;
import com.fenrivik.multigaminglibmod.NativeAds.TemplateView;
import com.fenrivik.multigaminglibmod.R;

public class AdsHelper {
    static RewardedAd rewardedAd;
    /**
     * The last loaded interstitial, shared by both load paths. A newer load overwrites it, even if
     * the older ad was never shown.
     */
    static InterstitialAd mInterstitialAd;
    static AdRequest adRequest;

    static AdView mAdView;

    public static int retryAttempt;
    public static int retryAttemptreward;
    private static final String show_interstitial_ad = "false";
    private static final String show_banner_ad = "false";
    /**
     * Frequency counter for showInterstitial. Starting at 1 with INTERSTITIAL_COUNT 7, the 7th
     * call shows an ad; after the reset to 0, every 8th call does.
     */
    private static int interCount = 1;


    /**
     * Every call starts a new network load; no ad is loaded ahead of time. Whether the ad is shown
     * is decided asynchronously, once the load finishes.
     */
    public static void callAdmobInterstitialAd(Activity context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                        // The new ad goes through the frequency gate. If the gate is not reached,
                        // the ad stays in mInterstitialAd until a later load replaces it.
                        showInterstitial(context);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load never reaches showInterstitial, so interCount does not
                        // advance.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Same load as callAdmobInterstitialAd, but the ad is shown as soon as it loads. It skips the
     * frequency gate and leaves interCount unchanged.
     */
    public static void showAdmobForcedIntersitial(Activity context) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, context.getResources().getString(R.string.interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                }
                            });
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(context);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });

    }

    /**
     * Advances interCount until it reaches INTERSTITIAL_COUNT, then resets it to 0 and shows the
     * stored ad if there is one. Because INTERSTITIAL_COUNT is a mutable static, a change to it
     * applies from the next call.
     */
    public static void showInterstitial(Activity context) {
        if (interCount < Constants.INTERSTITIAL_COUNT) {
            interCount = interCount + 1;
        } else {
            // The counter resets even when no ad is stored, so that turn is used up without
            // showing anything.
            interCount = 0;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(context);
            }

        }
    }


    /**
     * Starts three independent loads. Each one that succeeds runs showInterstitial, so the counter
     * can advance up to three steps, and the ad stored last wins.
     */
    public static void showForceInterstitialAdAsperNetwork(Activity mContext, Context c) {

        AdsHelper.callAdmobInterstitialAd(mContext);
        AdsHelper.callAdmobInterstitialAd(mContext);
        AdsHelper.callAdmobInterstitialAd(mContext);


    }

    /**
     * One load, and one counter step if the load succeeds.
     */
    public static void showInterstitialAdAsperNetwork(Activity mContext, Context c) {

        AdsHelper.callAdmobInterstitialAd(mContext);


    }

    /**
     * view must contain a TemplateView with id nativeTemplateView. The ad arrives asynchronously;
     * if loading fails, the template is left as it was.
     */
    public static void ShowNativeAds(View view, Activity context){
        AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {

                        // Show the ad.
                        if (context.isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }

                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        TemplateView template = view.findViewById(R.id.nativeTemplateView);
                        // The template is made visible only once an ad has actually arrived.
                        template.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);

                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();


        adLoader.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Counts the TextView from initialValue to finalValue over 1000 ms, writing every intermediate
     * integer. For example, 100 to 150 shows 100 and climbs to 150; the count also runs downwards
     * when finalValue is smaller.
     */
    public static void animateTextView(int initialValue, int finalValue, final TextView textview) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                textview.setText(animation.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();

    }

}
