/*
 * Loads and displays AdMob ads for activities and fragments: full-screen interstitials, banners
 * found by the adView id or built in code, and native ads drawn into template views, plus a helper
 * that animates an integer count in a TextView. Every entry point is static and builds its own
 * request. The interstitial methods and the banner lookups write the shared static fields, so each
 * new call replaces what the previous one stored. Interstitials either show as soon as they load
 * or pass through showInterstitial, whose counter lets only some loads reach the screen. Native ad
 * display depends on flags read from Setting.
 */
package com.fenrivik.allnepalifmradionews.Utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.fenrivik.multigaminglibmod.NativeAds.NativeTemplateStyle;
import com.fenrivik.multigaminglibmod.NativeAds.TemplateView;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

public class AdsHelper {
    /**
     * Last banner found by showBanner or showBannerFragment; showBanner2 uses its own local view
     * and leaves this field untouched.
     */
    public static AdView adView;
    /**
     * Replaced by each call to ShowForceIntersitital or showIntersititalAd; showInterstitial reads
     * it, so one of those must have run first.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Request built by the interstitial methods; the banner methods build local requests and never
     * touch this field.
     */
    public static AdRequest adRequest;
    /**
     * Gate for showInterstitial: it starts at 1 and is reset to 0 after each show, so the first
     * show needs nine calls and each later one needs ten.
     */
    public static int interstitialCounter = 1;

    /**
     * Shows the interstitial as soon as it loads, bypassing the counter in showInterstitial; the
     * ad unit id comes from the interstitial string resource.
     */
    public static void ShowForceIntersitital(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial));
        adRequest = new AdRequest.Builder()
                .addTestDevice("0F51AF37ED4D26E61CB64F7EB11DC5A6")
                .addTestDevice("9BCF751495CC14189F080EEFF09942B0")
                .addTestDevice("2289314E0E0EDB5C23856C2CAEF985C3")
                .addTestDevice("78B2444E1E4A05F8945FF0BDEB6866CF")
                .addTestDevice("B4F63723D5669020DDFA8E0404393330")
                .addTestDevice("D94C8F5258429754BD13DB78131EC54F")
                .addTestDevice("CC05FE49A6AE457B8AC993FB40AAED10")
                .addTestDevice("8B35743875691708F07FB6F2270AB982")
                .addTestDevice("C83293FBE327D79E9C7129544D6859AA")
                .build();
        interstitialAd.loadAd(adRequest);
        // The callback reads the static field rather than a captured ad, so it checks whichever
        // interstitial was stored most recently.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Loads one native ad and shows it in one of two template views of the activity's layout;
     * nothing happens unless Setting.isAdmobNativeAd is true.
     */
    public static void ShowNativeAds(final Activity activity) {
        if (Setting.isAdmobNativeAd) {
            AdLoader adLoader = new AdLoader.Builder(activity, Setting.ad_native_id)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            // The ad can arrive after the activity is gone; destroying it then
                            // releases the ad instead of binding it to views that no longer exist.
                            if (activity.isDestroyed()) {
                                nativeAd.destroy();
                                return;
                            }
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                            // islargeNativeAd picks the medium template, otherwise the banner
                            // template is used; both ids must exist in the activity's layout, and
                            // the chosen view is made visible only once an ad is in hand.
                            if (Setting.islargeNativeAd) {
                                TemplateView template = activity.findViewById(R.id.medium_nativeTemplateView);
                                template.setVisibility(View.VISIBLE);
                                template.setStyles(styles);
                                template.setNativeAd(nativeAd);
                            } else {
                                TemplateView template = activity.findViewById(R.id.banner_nativeTemplateView);
                                template.setVisibility(View.VISIBLE);
                                template.setStyles(styles);
                                template.setNativeAd(nativeAd);
                            }

                        }

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Failures are only logged, so the templates keep whatever visibility
                            // the layout gave them.
                            Log.d("Ads Native", loadAdError.toString());
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .build())
                    .build();
            // The ad unit id for native ads was set on the loader from Setting.ad_native_id; this
            // request lists the same test devices as the banner requests.
            adLoader.loadAd(new AdRequest.Builder()
                    .addTestDevice("9BCF751495CC14189F080EEFF09942B0")
                    .addTestDevice("2289314E0E0EDB5C23856C2CAEF985C3")
                    .addTestDevice("78B2444E1E4A05F8945FF0BDEB6866CF")
                    .addTestDevice("B4F63723D5669020DDFA8E0404393330")
                    .addTestDevice("D94C8F5258429754BD13DB78131EC54F")
                    .addTestDevice("CC05FE49A6AE457B8AC993FB40AAED10")
                    .addTestDevice("8B35743875691708F07FB6F2270AB982")
                    .addTestDevice("C83293FBE327D79E9C7129544D6859AA")
                    .build());
        }


    }

    /**
     * Counts the TextView from initialValue to finalValue over one second, writing each
     * intermediate integer as its text; for example 0 to 100 shows rising whole numbers that end
     * at 100.
     */
    public static void animateTextView(int initialValue, int finalValue, final TextView textview) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }


    // banner
    public static void showBanner(Activity activity) {

        // The activity's layout must contain an AdView with the adView id; this method sets
        // neither its ad unit id nor its size, so both must already be set on that view.
        adView = activity.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9BCF751495CC14189F080EEFF09942B0")
                .addTestDevice("2289314E0E0EDB5C23856C2CAEF985C3")
                .addTestDevice("78B2444E1E4A05F8945FF0BDEB6866CF")
                .addTestDevice("B4F63723D5669020DDFA8E0404393330")
                .addTestDevice("D94C8F5258429754BD13DB78131EC54F")
                .addTestDevice("CC05FE49A6AE457B8AC993FB40AAED10")
                .addTestDevice("8B35743875691708F07FB6F2270AB982")
                .addTestDevice("C83293FBE327D79E9C7129544D6859AA").build();
        adView.loadAd(adRequest);

    }

    /**
     * Builds a large banner in code for the given ad unit id and adds it as a child of the adView
     * container, which must be a RelativeLayout because of the cast below; each call adds one more
     * banner.
     */
    public static void showBanner2(Activity activity, String id) {
        View view = activity.findViewById(R.id.adView);

        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(id);
        ((RelativeLayout) view).addView(adView);
        // Unlike the other banner requests, this one registers no test devices.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Same as showBanner, but looks up the AdView in a fragment's root view and makes it visible
     * only after an ad loads, so a failed load leaves its visibility unchanged.
     */
    public static void showBannerFragment(View view) {
        adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("9BCF751495CC14189F080EEFF09942B0")
                .addTestDevice("2289314E0E0EDB5C23856C2CAEF985C3")
                .addTestDevice("78B2444E1E4A05F8945FF0BDEB6866CF")
                .addTestDevice("B4F63723D5669020DDFA8E0404393330")
                .addTestDevice("D94C8F5258429754BD13DB78131EC54F")
                .addTestDevice("CC05FE49A6AE457B8AC993FB40AAED10")
                .addTestDevice("8B35743875691708F07FB6F2270AB982")
                .addTestDevice("C83293FBE327D79E9C7129544D6859AA").build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }


    //    interstitial
    public static void showIntersititalAd(final Activity activity) {
        // Loads an interstitial the same way as ShowForceIntersitital, but the load callback goes
        // through showInterstitial's counter, so most loads are never shown.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial));
        adRequest = new AdRequest.Builder()
                .addTestDevice("0F51AF37ED4D26E61CB64F7EB11DC5A6")
                .addTestDevice("9BCF751495CC14189F080EEFF09942B0")
                .addTestDevice("2289314E0E0EDB5C23856C2CAEF985C3")
                .addTestDevice("78B2444E1E4A05F8945FF0BDEB6866CF")
                .addTestDevice("B4F63723D5669020DDFA8E0404393330")
                .addTestDevice("D94C8F5258429754BD13DB78131EC54F")
                .addTestDevice("CC05FE49A6AE457B8AC993FB40AAED10")
                .addTestDevice("8B35743875691708F07FB6F2270AB982")
                .addTestDevice("C83293FBE327D79E9C7129544D6859AA")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    /**
     * Counts calls and shows only once the counter has reached 9: starting from 1, calls one to
     * eight raise it to 9, and the ninth call shows and resets it to 0, after which ten calls pass
     * per show. Called here only from the load callback; any direct call needs interstitialAd set
     * first.
     */
    public static void showInterstitial() {
        if (interstitialCounter < 9) {
            interstitialCounter++;
        } else {
            interstitialCounter = 0;
            // The ad is shown only if it has finished loading; if it has not, this turn is still
            // used up, since the counter is already 0.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        }
    }

}
