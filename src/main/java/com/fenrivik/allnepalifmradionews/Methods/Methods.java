/*
 * Gathers helpers that each screen builds with its own Context. getAPIRequest builds every body
 * that JSONParser.okhttpPost sends; encrypt and decrypt share an AES cipher keyed from the package
 * name; loadInter and showInter hold one interstitial and count clicks in Setting.adCount to
 * decide when it shows. The rest read Setting flags to style toolbar, tabs and window, format
 * times and convert between play positions and seek-bar percentages. showInter and showSnack cast
 * the context to Activity, so those need an instance built with an activity.
 */
package com.fenrivik.allnepalifmradionews.Methods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.MY_API;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.InterAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Helpers shared by the screens: the API request body, stored-string encryption, the
 * interstitial gate, time and seek-bar arithmetic and a few view settings.
 */
public class Methods {

    /**
     * Cast to Activity by showInter and showSnack.
     */
    public Context context;
    public InterAdListener interAdListener;
    /**
     * null until a load succeeds and set back to null once shown or failed; while null, showInter
     * calls the listener directly.
     */
    public InterstitialAd interstitialAd;

    public Methods(Context context) {
        // Builds without loading an interstitial.
        this(context, false);
    }

    /**
     * SharedPref passes false: stored strings only need the cipher, not an interstitial.
     */
    public Methods(Context context, Boolean loadInter) {
        this.context = context;
        if (loadInter) {
            loadInter();
        }
    }

    /**
     * Only this constructor sets interAdListener, which showInter always calls, so instances that
     * call showInter must come from here.
     */
    public Methods(Context context, InterAdListener interAdListener) {
        this(context, true);
        this.interAdListener = interAdListener;
    }

    public void loadInter() {
        // With interstitials off, interstitialAd stays null and showInter always goes straight to
        // the listener.
        if (!Setting.isAdmobInterAd) {
            return;
        }
        InterstitialAd.load(context, Setting.ad_inter_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Replaces any earlier ad; only one is held.
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Counts the click; every adShow-th click shows a loaded interstitial first. The listener's
     * onClick always runs, straight away or once the ad is closed.
     */
    public void showInter(final int pos, final String type) {
        // The count rises on every call, shown or not; e.g. with adShow 3, clicks 3, 6 and 9
        // qualify, and if no ad is loaded at click 3 the next chance is click 6.
        Setting.adCount = Setting.adCount + 1;
        // adShow > 0 keeps the modulo from dividing by zero.
        if (interstitialAd != null && Setting.adShow > 0 && Setting.adCount % Setting.adShow == 0) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Cleared before the listener runs, so the same ad cannot be shown again.
                    interstitialAd = null;
                    interAdListener.onClick(pos, type);
                    // A new load starts only after a dismissal; after a failed show none starts
                    // here, so later clicks go straight through until loadInter runs again.
                    loadInter();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    interstitialAd = null;
                    interAdListener.onClick(pos, type);
                }
            });
            interstitialAd.show((Activity) context);
        } else {
            interAdListener.onClick(pos, type);
        }
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null with no network, which counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The body every loader posts: one form field "data", the Base64 of a JSON object with the
     * method name and the request's values (unused ones are ""). A file goes beside it as
     * "image_data" in a multipart body.
     */
    public RequestBody getAPIRequest(String method_name, int page, String deviceID, String songID, String searchText,
                                     String type, String catID, String albumID, String lanID, String rate,
                                     String email, String password, String name, String phone, String userID,
                                     String message, String authID, File file) {
        // Starts from the JSON of a MY_API object, so its fields travel with every request beside
        // the ones added below.
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new MY_API());
        jsObj.addProperty("method_name", method_name);
        jsObj.addProperty("package_name", context.getPackageName());
        // Seconds since the epoch.
        jsObj.addProperty("timestamp", System.currentTimeMillis() / 1000);
        jsObj.addProperty("page", page);
        jsObj.addProperty("device_id", deviceID);
        jsObj.addProperty("song_id", songID);
        jsObj.addProperty("search_text", searchText);
        jsObj.addProperty("type", type);
        jsObj.addProperty("cat_id", catID);
        jsObj.addProperty("album_id", albumID);
        jsObj.addProperty("lan_id", lanID);
        jsObj.addProperty("rate", rate);
        jsObj.addProperty("email", email);
        jsObj.addProperty("password", password);
        jsObj.addProperty("name", name);
        jsObj.addProperty("phone", phone);
        jsObj.addProperty("user_id", userID);
        jsObj.addProperty("message", message);
        jsObj.addProperty("auth_id", authID);
        // The whole JSON text is Base64-encoded into the only form value.
        String data = MY_API.toBase64(jsObj.toString());

        // Without a file a URL-encoded form is sent; a file part needs the multipart form below.
        if (file == null) {
            return new FormBody.Builder().add("data", data).build();
        }
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", data)
                .addFormDataPart("image_data", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

    public Cipher getCipher(int mode) throws Exception {
        // The key is the SHA-256 digest of the package name, so it is the same on every run of the
        // app and stored values stay readable.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        // No IV is used, so the key alone is enough to build the cipher for either direction.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Only the first 16 of the 32 digest bytes are used, giving an AES-128 key.
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher;
    }

    /**
     * "" stays "", so an unset preference reads back as "".
     */
    public String encrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            // E.g. a 5-byte string pads to one 16-byte block, which Base64 turns into 24
            // characters.
            byte[] bytes = getCipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            // NO_WRAP matches encrypt, which wrote no line breaks.
            byte[] bytes = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Text not produced by encrypt under this package's key fails here and reads back as
            // "".
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "mm:ss" or "hh:mm:ss" to milliseconds.
     */
    public long calculateTime(String duration) {
        long time = 0;
        // Each part shifts the total by 60: "1:02:03" gives (1*60+2)*60+3 = 3723 s, returned as
        // 3723000 ms; a non-numeric part throws NumberFormatException.
        for (String part : duration.trim().split(":")) {
            time = time * 60 + Long.parseLong(part.trim());
        }
        return time * 1000;
    }

    /**
     * "h:m" (the sleep timer's pickers) to milliseconds.
     */
    public static long convert_long(String time) {
        String[] parts = time.split(":");
        // E.g. "1:30" gives 60 + 30 = 90 minutes, 5400000 ms; a string without a colon throws
        // ArrayIndexOutOfBoundsException.
        return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 * 1000;
    }

    public String milliSecondsToTimer(long milliseconds) {
        // E.g. 3723000 ms gives 1 h, 2 min, 3 s and "1:02:03"; under an hour the result is "m:ss",
        // such as "2:03".
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * The seek bar's position, 0 to 100, for a play position; 0 when the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision: 30000 of 120000 ms gives 25; min caps a
        // position past the end at 100.
        return (int) Math.min(100, currentDuration * 100 / totalDuration);
    }

    /**
     * The play position in milliseconds for a seek-bar position of 0 to 100.
     */
    public int getSeekFromPercentage(int percentage, long totalDuration) {
        // totalDuration is long, so the product cannot overflow int first; e.g. 25 of 120000 ms
        // gives 30000.
        return (int) (totalDuration * percentage / 100);
    }

    public void showSnackBar(String message) {
        showSnack(message, R.color.colorPrimary);
    }

    public void showSnackBarError(String message) {
        showSnack(message, R.color.colorError);
    }

    public void showSnack(String message, int color) {
        // android.R.id.content is the activity's content root, so the snackbar shows on any
        // screen.
        View view = ((Activity) context).findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // color is a resource id, resolved to a colour here.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, color));
        snackbar.show();
    }

    public void getVerifyDialog(String title, String message) {
        // Not cancelable and with a null button listener, so only OK closes it and nothing runs
        // afterwards.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A banner when banners are on; the size name comes from the strings (e.g. SMART_BANNER).
     */
    public void showBannerAd(LinearLayout linearLayout, String size) {
        if (!Setting.isAdmobBannerAd) {
            return;
        }
        AdView adView = new AdView(context);
        // Any other size name gets an adaptive banner as wide as the screen.
        if (size.equals("LARGE_BANNER")) {
            adView.setAdSize(AdSize.LARGE_BANNER);
        } else {
            // Pixels divided by density give the width in dp, the unit
            // getCurrentOrientationAnchoredAdaptiveBannerAdSize takes.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width));
        }
        adView.setAdUnitId(Setting.ad_banner_id);
        linearLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The toolbar's colours: dark in dark mode, the accent colour when the colour toolbar is on,
     * plain otherwise. A non-empty title replaces the toolbar's.
     */
    public void Toolbar_Color(Toolbar toolbar, Window window, ActionBar actionBar, String title) {
        int background;
        int text;
        // Dark mode takes precedence over the colour-toolbar setting.
        if (Setting.Dark_Mode) {
            background = R.color.colorToolbarDark;
            text = R.color.white;
        } else if (Setting.ToolBar_Color) {
            background = R.color.colorPrimary;
            text = R.color.white;
        } else {
            background = R.color.white;
            text = R.color.black;
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(context, background));
        toolbar.setTitleTextColor(ContextCompat.getColor(context, text));
        // With the colour toolbar on, the status bar uses colorPrimaryDark even in dark mode;
        // otherwise it matches the toolbar background.
        window.setStatusBarColor(ContextCompat.getColor(context, Setting.ToolBar_Color ? R.color.colorPrimaryDark : background));
        // An empty title leaves the current one in place.
        if (!title.isEmpty() && actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setStatusBar(Window window) {
        if (Setting.StatusBar) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void forceRTLIfSupported(Window window) {
        if (Setting.isRTL) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public void showTabLayout(TabLayout tabLayout) {
        // Same precedence as Toolbar_Color: dark mode first, then the colour toolbar, then white.
        int background = Setting.Dark_Mode ? R.color.colorToolbarDark : Setting.ToolBar_Color ? R.color.colorPrimary : R.color.white;
        int text = Setting.Dark_Mode || Setting.ToolBar_Color ? R.color.white : R.color.black;
        tabLayout.setBackgroundColor(ContextCompat.getColor(context, background));
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.colorTabUnselected), ContextCompat.getColor(context, text));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, text));
    }

    /**
     * The width in pixels of one of numOfColumns grid cells, with gridPadding dp between them.
     */
    public int getColumnWidth(int numOfColumns, int gridPadding) {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridPadding, context.getResources().getDisplayMetrics());
        Point point = new Point();
        point.x = context.getResources().getDisplayMetrics().widthPixels;
        // E.g. 1080 px wide, 3 columns, 10 px padding: (1080 - 4*10) / 3 = 346 px, leaving a gap
        // on both outer edges and between columns.
        return (int) ((point.x - ((numOfColumns + 1) * padding)) / numOfColumns);
    }

    /**
     * The API's thumbnail URLs are already sized for a list cell; a blank one has no image.
     */
    public String getImageThumbSize(String imagePath) {
        // null becomes "", which AdapterRadio swaps for a failing load.
        return imagePath == null ? "" : imagePath.trim();
    }

    /**
     * Blocking download, for background threads; null when it fails.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            // Runs on the calling thread; on the main thread Android throws
            // NetworkOnMainThreadException, which the catch turns into null.
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public GradientDrawable getGradientDrawable(int first, int second) {
        // first and second are colour values, not resource ids, running from top to bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{first, second});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }
}
