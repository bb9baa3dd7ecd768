/*
 * Wraps one private SharedPreferences file, "setting_online_radio", behind typed getters and
 * setters, and moves groups of values between that file and Setting's static fields. The editor is
 * created once in the constructor and reused. Each setter puts its values and calls apply, so
 * later reads see them at once while the disk write happens in the background. User, login, ad and
 * contact strings go through Methods.encrypt on the way in and Methods.decrypt on the way out;
 * booleans and ints are stored as they are. The sleep-timer methods keep a flag, an end time and
 * an id together.
 */
package com.fenrivik.allnepalifmradionews.SharedPref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.item.ItemUser;

public class SharedPref {

    public Methods methods;
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    public SharedPref(Context context) {
        methods = new Methods(context, false);
        preferences = context.getSharedPreferences("setting_online_radio", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setIsFirst(Boolean aBoolean) {
        editor.putBoolean("firstopen", aBoolean);
        editor.apply();
    }

    public Boolean getIsFirst() {
        // Defaults to true, so a fresh install reads as a first open until setIsFirst(false) is
        // stored.
        return preferences.getBoolean("firstopen", true);
    }

    public void setCheckPermission(Boolean aBoolean) {
        editor.putBoolean("checkpermission", aBoolean);
        editor.apply();
    }

    public Boolean getCheckPermission() {
        // Also defaults to true when never set.
        return preferences.getBoolean("checkpermission", true);
    }

    /**
     * Notifications count as on until they are set off.
     */
    public Boolean getIsNotification() {
        return preferences.getBoolean("noti", true);
    }

    public void setIsNotification(Boolean aBoolean) {
        editor.putBoolean("noti", aBoolean);
        editor.apply();
    }

    /**
     * The night mode, toolbar color and status bar flags all default to false.
     */
    public Boolean getNightMode() {
        return preferences.getBoolean("night_mode", false);
    }

    public void setNightMode(Boolean aBoolean) {
        editor.putBoolean("night_mode", aBoolean);
        editor.apply();
    }

    public Boolean getToolbar_Color() {
        return preferences.getBoolean("toolbar_color", false);
    }

    public void setToolbar_Color(Boolean aBoolean) {
        editor.putBoolean("toolbar_color", aBoolean);
        editor.apply();
    }

    public Boolean getStatusBar() {
        return preferences.getBoolean("statusBar", false);
    }

    public void setStatusBar(Boolean aBoolean) {
        editor.putBoolean("statusBar", aBoolean);
        editor.apply();
    }

    public String getEmail() {
        // The stored string is encrypted; when the key is absent, the empty default is still
        // passed through decrypt.
        return methods.decrypt(preferences.getString("email", ""));
    }

    /**
     * Reads the same "rem" key as isRemember.
     */
    public Boolean getIsRemember() {
        return preferences.getBoolean("rem", false);
    }

    public String getPassword() {
        return methods.decrypt(preferences.getString("pass", ""));
    }

    public String getLoginType() {
        return methods.decrypt(preferences.getString("loginType", ""));
    }

    public String getAuthID() {
        return methods.decrypt(preferences.getString("auth_id", ""));
    }

    /**
     * Returns nothing. It rebuilds Setting.itemUser from six decrypted keys in the order uid,
     * name, email, mobile, auth_id, loginType. These are the keys setLoginDetails writes, so the
     * result reflects a user only after that save.
     */
    public void getUserDetails() {
        Setting.itemUser = new ItemUser(
                methods.decrypt(preferences.getString("uid", "")),
                methods.decrypt(preferences.getString("name", "")),
                methods.decrypt(preferences.getString("email", "")),
                methods.decrypt(preferences.getString("mobile", "")),
                methods.decrypt(preferences.getString("auth_id", "")),
                methods.decrypt(preferences.getString("loginType", ""))
        );
    }

    public void setIsAutoLogin(Boolean aBoolean) {
        editor.putBoolean("autologin", aBoolean);
        editor.apply();
    }

    public Boolean getIsAutoLogin() {
        return preferences.getBoolean("autologin", false);
    }

    public Boolean isRemember() {
        return preferences.getBoolean("rem", false);
    }

    /**
     * Any change to the remember flag also wipes the stored password.
     */
    public void setRemeber(Boolean aBoolean) {
        editor.putBoolean("rem", aBoolean);
        editor.putString("pass", "");
        editor.apply();
    }

    /**
     * Saves the user's id, name, mobile, email and auth id, plus the password and login type, each
     * encrypted, together with the remember flag, in one apply. pass is stored even when aBoolean
     * is false, whereas setRemeber blanks it.
     */
    public void setLoginDetails(ItemUser itemUser, Boolean aBoolean, String pass, String logintype) {
        editor.putBoolean("rem", aBoolean);
        editor.putString("uid", methods.encrypt(itemUser.getId()));
        editor.putString("name", methods.encrypt(itemUser.getName()));
        editor.putString("mobile", methods.encrypt(itemUser.getMobile()));
        editor.putString("email", methods.encrypt(itemUser.getEmail()));
        editor.putBoolean("rem", aBoolean);
        editor.putString("pass", methods.encrypt(pass));
        editor.putString("loginType", methods.encrypt(logintype));
        editor.putString("auth_id", methods.encrypt(itemUser.getAuthID()));
        editor.apply();
    }

    /**
     * The three values are applied together. millis is compared with System.currentTimeMillis in
     * setCheckSleepTime, so it holds an absolute epoch time in milliseconds.
     */
    public void setSleepTime(Boolean aBoolean, long millis, int id) {
        editor.putBoolean("isTimerOn", aBoolean);
        editor.putLong("sleepTime", millis);
        editor.putInt("sleepTimeID", id);
        editor.apply();
    }

    public void setCheckSleepTime() {
        // Example: an end time of now plus 60000 ms is kept for that minute. Once the clock passes
        // it, or if the stored time is the default 0, the timer is reset to (false, 0, 0).
        if (getSleepTime() <= System.currentTimeMillis()) {
            setSleepTime(false, 0, 0);
        }
    }

    public Boolean getIsSleepTimeOn() {
        return preferences.getBoolean("isTimerOn", false);
    }

    public long getSleepTime() {
        return preferences.getLong("sleepTime", 0);
    }

    public int getSleepID() {
        return preferences.getInt("sleepTimeID", 0);
    }

    public void setColor_my(int color) {
        editor.putInt("color_my", color);
        editor.apply();
    }

    public int getColor_my() {
        // Defaults to 2 when no color has been stored.
        return preferences.getInt("color_my", 2);
    }

    /**
     * Reads plain, unencrypted keys whose defaults equal Setting's initial values, so on empty
     * preferences this sets the four fields to those initial values.
     */
    public void getPurchase() {
        Setting.in_app = preferences.getBoolean("in_app",true);
        Setting.SUBSCRIPTION_ID = preferences.getString("subscription_id","SUBSCRIPTION_ID");
        Setting.MERCHANT_KEY = preferences.getString("merchant_key","MERCHANT_KEY");
        Setting.SUBSCRIPTION_DURATION = preferences.getInt("sub_dur",30);
    }

    /**
     * Writes, unencrypted, the same four keys that getPurchase reads.
     */
    public void setPurchase() {
        editor.putBoolean("in_app", Setting.in_app);
        editor.putString("subscription_id", Setting.SUBSCRIPTION_ID);
        editor.putString("merchant_key", Setting.MERCHANT_KEY);
        editor.putInt("sub_dur",Setting.SUBSCRIPTION_DURATION);
        editor.apply();
    }

    /**
     * Loads every ad, contact and layout field from keys ending in an underscore, apikey excepted,
     * and decrypts the strings. Missing keys fall back to defaults that differ from Setting's
     * initial values; for example, adShow becomes 10 instead of 5 and isFBBannerAd false instead
     * of true.
     */
    public void getAds() {
        Setting.isAdmobBannerAd = preferences.getBoolean("isAdmobBannerAd_",true);
        Setting.isAdmobInterAd = preferences.getBoolean("isAdmobInterAd_",true);
        Setting.isAdmobNativeAd = preferences.getBoolean("isAdmobNativeAd_",true);

        Setting.ad_publisher_id = methods.decrypt(preferences.getString("ad_publisher_id_",""));
        Setting.ad_banner_id = methods.decrypt(preferences.getString("ad_banner_id_",""));
        Setting.ad_inter_id = methods.decrypt(preferences.getString("ad_inter_id_",""));
        Setting.ad_native_id = methods.decrypt(preferences.getString("ad_native_id_",""));

        Setting.admobNativeShow = preferences.getInt("admobNativeShow_",6);
        Setting.adShow = preferences.getInt("adShow_",10);

        Setting.islargeNativeAd = preferences.getBoolean("isLargeNativeAd_",true);

        Setting.isFBBannerAd = preferences.getBoolean("isFBBannerAd_",false);
        Setting.isFBInterAd = preferences.getBoolean("isFBInterAd_",false);
        Setting.isFBNativeAd = preferences.getBoolean("isFBNativeAd_",false);

        Setting.fb_ad_banner_id = methods.decrypt(preferences.getString("fb_ad_banner_id_",""));
        Setting.fb_ad_inter_id = methods.decrypt(preferences.getString("fb_ad_inter_id_",""));
        Setting.fb_ad_native_id = methods.decrypt(preferences.getString("fb_ad_native_id_",""));

        Setting.fbNativeShow = preferences.getInt("fbNativeShow_",6);
        Setting.adShowFB = preferences.getInt("adShowFB_",10);

        Setting.company = methods.decrypt(preferences.getString("company_",""));
        Setting.email = methods.decrypt(preferences.getString("email_",""));
        Setting.website = methods.decrypt(preferences.getString("website_",""));
        Setting.contact = methods.decrypt(preferences.getString("contact_",""));

        Setting.purchase_code = methods.decrypt(preferences.getString("purchase_code_",""));
        Setting.apikey = methods.decrypt(preferences.getString("apikey",""));

        Setting.My_layut_type = methods.decrypt(preferences.getString("My_layut_type_",""));

        Setting.isLanguage = preferences.getBoolean("isLanguage_",true);
        Setting.isOn_Demando = preferences.getBoolean("isOn_Demando_",false);
        Setting.visualizer = preferences.getBoolean("visualizer_",false);

        Setting.isRTL = preferences.getBoolean("isRTL_",false);

        // getPurchase also sets these four fields, from other keys with other defaults: in_app
        // falls back to false here and to true there. Whichever loader runs last wins.
        Setting.in_app = preferences.getBoolean("in_app_",false);
        Setting.SUBSCRIPTION_ID = methods.decrypt(preferences.getString("SUBSCRIPTION_ID_",""));
        Setting.MERCHANT_KEY = methods.decrypt(preferences.getString("MERCHANT_KEY_",""));
        Setting.SUBSCRIPTION_DURATION = preferences.getInt("SUBSCRIPTION_DURATION_",30);

        Setting.banner_size = methods.decrypt(preferences.getString("banner_size_",""));
        Setting.banner_size_fb = methods.decrypt(preferences.getString("banner_size_fb_",""));

    }

    /**
     * Mirrors getAds key for key and encrypts each string, so getAds reads these values back
     * through the same keys. Everything goes out in the single apply at the end.
     */
    public void setAds() {
        editor.putBoolean("isAdmobBannerAd_", Setting.isAdmobBannerAd);
        editor.putBoolean("isAdmobInterAd_", Setting.isAdmobInterAd);
        editor.putBoolean("isAdmobNativeAd_", Setting.isAdmobNativeAd);

        editor.putString("ad_publisher_id_", methods.encrypt(Setting.ad_publisher_id));
        editor.putString("ad_banner_id_", methods.encrypt(Setting.ad_banner_id));
        editor.putString("ad_inter_id_", methods.encrypt(Setting.ad_inter_id));
        editor.putString("ad_native_id_", methods.encrypt(Setting.ad_native_id));

        editor.putInt("admobNativeShow_", Setting.admobNativeShow);
        editor.putInt("adShow_", Setting.adShow);

        editor.putBoolean("isFBBannerAd_", Setting.isFBBannerAd);
        editor.putBoolean("isFBInterAd_", Setting.isFBInterAd);
        editor.putBoolean("isFBNativeAd_", Setting.isFBNativeAd);
        editor.putBoolean("isLargeNativeAd_", Setting.islargeNativeAd);

        editor.putString("fb_ad_banner_id_", methods.encrypt(Setting.fb_ad_banner_id));
        editor.putString("fb_ad_inter_id_", methods.encrypt(Setting.fb_ad_inter_id));
        editor.putString("fb_ad_native_id_", methods.encrypt(Setting.fb_ad_native_id));

        editor.putInt("fbNativeShow_", Setting.fbNativeShow);
        editor.putInt("adShowFB_", Setting.adShowFB);

        editor.putString("company_", methods.encrypt(Setting.company));
        editor.putString("email_", methods.encrypt(Setting.email));
        editor.putString("website_", methods.encrypt(Setting.website));
        editor.putString("contact_", methods.encrypt(Setting.contact));

        editor.putString("purchase_code_", methods.encrypt(Setting.purchase_code));
        editor.putString("apikey", methods.encrypt(Setting.apikey));

        editor.putString("My_layut_type_", methods.encrypt(Setting.My_layut_type));

        editor.putBoolean("isLanguage_", Setting.isLanguage);
        editor.putBoolean("isOn_Demando_", Setting.isOn_Demando);
        editor.putBoolean("visualizer_", Setting.visualizer);

        editor.putBoolean("isRTL_", Setting.isRTL);

        editor.putBoolean("in_app_", Setting.in_app);
        editor.putString("SUBSCRIPTION_ID_", methods.encrypt(Setting.SUBSCRIPTION_ID));
        editor.putString("MERCHANT_KEY_", methods.encrypt(Setting.MERCHANT_KEY));
        editor.putInt("SUBSCRIPTION_DURATION_", Setting.SUBSCRIPTION_DURATION);

        editor.putString("banner_size_", methods.encrypt(Setting.banner_size));
        editor.putString("banner_size_fb_", methods.encrypt(Setting.banner_size_fb));

        editor.apply();
    }
}
