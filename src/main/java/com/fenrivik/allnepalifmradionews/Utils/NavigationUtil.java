/*
 * Opens the app's screens. Each static method builds an explicit Intent for one activity class
 * from the calling activity and starts it through ContextCompat with no options bundle. No extras
 * are put in any intent, so every target starts without arguments and must get any data it needs
 * elsewhere.
 */
package com.fenrivik.allnepalifmradionews.Utils;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenrivik.allnepalifmradionews.Activity.AlbumsActivity;
import com.fenrivik.allnepalifmradionews.Activity.AllActivity;
import com.fenrivik.allnepalifmradionews.Activity.EqualizerActivity;
import com.fenrivik.allnepalifmradionews.Activity.FAQActivity;
import com.fenrivik.allnepalifmradionews.Activity.FavActivity;
import com.fenrivik.allnepalifmradionews.Activity.Most_Activity;
import com.fenrivik.allnepalifmradionews.Activity.ProfileActivity;
import com.fenrivik.allnepalifmradionews.Activity.RecentActivity;
import com.fenrivik.allnepalifmradionews.Activity.RecorderActivity;
import com.fenrivik.allnepalifmradionews.Activity.ReportActivity;
import com.fenrivik.allnepalifmradionews.Activity.StockNewsActivity;
import com.fenrivik.allnepalifmradionews.Activity.SuggestionActivity;
import com.fenrivik.allnepalifmradionews.horoscope.HoroscopeActivity;
import com.fenrivik.allnepalifmradionews.nepalinewsportals.NewsSourceActivity;
import com.fenrivik.allnepalifmradionews.wallpaper.InstagramModelActivity;

/**
 * Holds no state, so its methods can be called from any activity in any order.
 */
public class NavigationUtil {

    /**
     * With null options, ContextCompat.startActivity reduces to the activity's own startActivity
     * call and the default transition is used; because the context is an Activity, no new-task
     * flag is needed.
     */
    public static void RecentActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, RecentActivity.class), null);
    }
    public static void RecorderActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, RecorderActivity.class), null);
    }
    public static void Most_Activity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, Most_Activity.class), null);
    }
    /**
     * Method names do not always match the class they open: All_Activity opens AllActivity, while
     * Most_Activity keeps the underscore of its class.
     */
    public static void All_Activity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, AllActivity.class), null);
    }
    public static void Fav_Activity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, FavActivity.class), null);
    }

    public static void AlbumsActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, AlbumsActivity.class), null);
    }
    public static void ReportActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, ReportActivity.class), null);
    }
    /**
     * Opens InstagramModelActivity from the wallpaper package under a shorter method name.
     */
    public static void InstaModelActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, InstagramModelActivity.class), null);
    }

    public static void ProfileActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, ProfileActivity.class), null);
    }
    public static void SuggestionActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, SuggestionActivity.class), null);
    }
    public static void EqualizerActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, EqualizerActivity.class), null);
    }
    /**
     * Like InstaModelActivity and HoroscopeActivity, this target lives outside the Activity
     * package used by the other methods.
     */
    public static void NewsSourceActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, NewsSourceActivity.class), null);
    }
    public static void HoroscopeActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, HoroscopeActivity.class), null);
    }

    public static void FAQActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, FAQActivity.class), null);
    }
    public static void StockNewsActivity(@NonNull Activity activity){
        ContextCompat.startActivity(activity, new Intent(activity, StockNewsActivity.class), null);
    }
}
