/*
 * Sets up process-wide services when the app starts: multidex, the local database, OneSignal push
 * notifications, Firebase Analytics and Google Mobile Ads. The notification-open handler reads the
 * notification's additional data and starts a news web view, a model detail screen, or both,
 * depending on which keys are present.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrivik.allnepalifmradionews.DBHelper.DBHelper;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.nepalinewsportals.NewsDetailWebviewActivity;
import com.fenrivik.allnepalifmradionews.wallpaper.InstagramModelDetailActivity;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the secondary dex files are loaded before onCreate
        // touches classes that may live in them.
        MultiDex.install(this);
    }

    /**
     * Returns true unconditionally, so every caller takes its pro branch.
     */
    public static boolean isProVersion() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Opens a writable database through DBHelper and passes it to DBHelper.onCreate directly;
        // any exception is printed and startup carries on without the database step.
        try {
            DBHelper db = new DBHelper(getApplicationContext());
            SQLiteDatabase sqdb = db.getWritableDatabase();
            db.onCreate(sqdb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first argument sets logcat output to verbose and the second turns off on-screen log
        // alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(getApplicationContext());
        OneSignal.setAppId(getApplicationContext().getString(R.string.ONESIGNAL_APP_ID));
        // Runs for each tapped notification; with no additional data nothing is opened.
        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {
                Log.d("OneSignal", result.toString());
                JSONObject data = result.getNotification().getAdditionalData();
                if(data != null) {
                    // optString with a null fallback yields null only when the key is absent,
                    // which is what the following check relies on.
                    String openUrl = data.optString("openURL", null);
                    if (!(openUrl == null)) {
                        Intent i = new Intent(getApplicationContext(), NewsDetailWebviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("imageurl", result.getNotification().getBigPicture());
                        bundle.putString("newsportal", result.getNotification().getTitle());
                        bundle.putString("fullurl", openUrl);
                        i.putExtras(bundle);
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than an activity; REORDER_TO_FRONT brings an existing
                        // instance forward instead of stacking a new one.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(i);
                    }

                    String openModelUrl = data.optString("openModel", null);

                    // Checked independently of openURL, so a notification carrying both keys
                    // starts both activities, with the model screen launched second.
                    if (!(openModelUrl == null)) {

                        Intent modelIntent = new Intent(getApplicationContext(), InstagramModelDetailActivity.class);
                        Bundle modelBundle = new Bundle();
                        // Reuses the imageurl extra key, but here it carries the openModel value
                        // rather than the notification's big picture.
                        modelBundle.putString("imageurl", openModelUrl);
                        modelBundle.putString("sender", "api");
                        modelIntent.putExtras(modelBundle);
                        modelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(modelIntent);
                    }


                }
            }
        });


        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());


        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        List<String> testDeviceIds = Arrays.asList("8B35743875691708F07FB6F2270AB982","C83293FBE327D79E9C7129544D6859AA");
        // Devices whose IDs are listed are served test ads; this configuration is applied after
        // the initialize call has been made.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);



    }

}
