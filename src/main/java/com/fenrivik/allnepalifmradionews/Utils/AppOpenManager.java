/*
 * Keeps one app-open ad loaded and shows it over the current activity when the observed lifecycle
 * starts. The constructor registers the object for activity callbacks, which track the activity
 * the ad is shown on. fetchAd loads an ad and records its load time, isAdAvailable accepts it only
 * while fresh, and showAdIfAvailable either shows it or starts a new load. The full-screen
 * callbacks clear the used ad and the static isShowingAd flag, and a dismissal starts the next
 * load.
 */
package com.fenrivik.allnepalifmradionews.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so it is shared by every instance: set when an ad appears, cleared on dismissal, and
     * checked so a second ad is not shown over the first.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final Application application;
    public Activity currentActivity;
    /**
     * Epoch milliseconds of the last successful load; it is 0 until then, but appOpenAd is also
     * null then, so the age check is never reached.
     */
    public long loadTime = 0;

    /**
     * Registering in the constructor means tracking begins at construction; activities started
     * earlier leave currentActivity null until the next start or resume.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Does nothing while a fresh ad is held. Only the success callback stores the ad and its time,
     * so a failed load leaves appOpenAd as it was, and the next showAdIfAvailable call retries.
     */
    public void fetchAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NotNull Object ad) {
                        appOpenAd = (AppOpenAd) ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d(LOG_TAG, "error in loading");
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        // The ad unit id is fixed here instead of being read from resources, and the ad is
        // requested in portrait orientation.
        AppOpenAd.load(this.application,  "ca-app-pub-3940256099942544/3419835294", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }


    /**
     * Worked number: 4 × 60 × 60 × 1000 = 14,400,000 ms, so an ad loaded at time T is usable until
     * T + 14,399,999 ms.
     */
    public boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }


    /**
     * The created, paused, stopped and save-state callbacks are left empty; only start, resume and
     * destroy update currentActivity.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed activity clears the reference, even one that is not current, until the
        // next start or resume sets it again.
        currentActivity = null;
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The ad is shown before the log line; if no fresh ad is held, showAdIfAvailable starts a
        // load instead.
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // When another ad is on screen, the else branch still calls fetchAd, which returns at once
        // if the held ad is fresh.
        if (!AppOpenManager.isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            // Clearing the flag before fetchAd lets the next foreground show the
                            // newly loaded ad.
                            AppOpenManager.isShowingAd = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Dropped, so the next foreground loads a new ad.
                            AppOpenManager.this.appOpenAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The flag is set only when the ad actually appears, not when show is
                            // called.
                            isShowingAd = true;
                        }


                    };

            // currentActivity must be non-null here; it is whichever activity last started or
            // resumed.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }
}
