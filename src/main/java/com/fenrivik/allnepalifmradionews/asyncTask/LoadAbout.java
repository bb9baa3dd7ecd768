/*
 * Fetches the app's configuration in one "app_details" request and copies it into static fields of
 * Setting, where other code reads ad settings, contact details, layout and subscription options.
 * The request is built here through Methods, so callers pass only a context and an AboutListener.
 * onStart runs on the UI thread before the fetch, and onEnd runs afterwards with "1" or "0" and
 * any status and message the server sent. Setting is written from the background thread, so its
 * new values can be relied on only once onEnd has run.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.AboutListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadAbout extends AsyncTask<String, String, String> {

    public Methods methods;
    /**
     * These stay "0" and empty unless a response entry carries a "success" key, so a result of "1"
     * with status "0" means no status entry came back.
     */
    public String status = "0";
    public String message = "";
    public AboutListener listener;

    public LoadAbout(Context context, AboutListener listener) {
        this.listener = listener;
        methods = new Methods(context);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            // The request carries only the "app_details" method name, a zero and blank strings,
            // with null as the final argument.
            String json = JSONParser.okhttpPost(Setting.SERVER_URL,
                    methods.getAPIRequest("app_details", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));

            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = null;
            JSONObject objJson = null;

           // Without the array key the task still returns "1" and leaves every Setting field
           // unchanged.
           if (mainJson.has("nemosofts")) {
                jsonArray = mainJson.getJSONArray("nemosofts");
                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);

                    // An entry holding "success" is a status reply rather than configuration, so
                    // it fills status and message instead of Setting.
                    if (!objJson.has("success")) {

                        Setting.ad_banner_id = objJson.getString("banner_ad_id");
                        Setting.ad_inter_id = objJson.getString("interstital_ad_id");
                        // Boolean.parseBoolean gives true only for the text "true" in any letter
                        // case; anything else, including an empty string, becomes false.
                        Setting.isAdmobBannerAd = Boolean.parseBoolean(objJson.getString("banner_ad"));
                        Setting.isAdmobInterAd = Boolean.parseBoolean(objJson.getString("interstital_ad"));
                        Setting.islargeNativeAd = Boolean.parseBoolean(objJson.getString("admob_native_large_ad"));
                        Setting.ad_publisher_id = objJson.getString("publisher_id");
                        // Click counts are parsed only when non-empty, so a blank keeps the
                        // previous Setting value. Non-numeric text throws, jumps to the catch and
                        // leaves every later field of this entry unassigned.
                        if (!objJson.getString("interstital_ad_click").equals(""))
                            Setting.adShow = Integer.parseInt(objJson.getString("interstital_ad_click"));

                        Setting.fb_ad_banner_id = objJson.getString("facebook_banner_ad_id");
                        Setting.fb_ad_inter_id = objJson.getString("facebook_interstital_ad_id");
                        Setting.isFBBannerAd = Boolean.parseBoolean(objJson.getString("facebook_banner_ad"));
                        Setting.isFBInterAd = Boolean.parseBoolean(objJson.getString("facebook_interstital_ad"));
                        if (!objJson.getString("facebook_interstital_ad_click").equals(""))
                            Setting.adShowFB = Integer.parseInt(objJson.getString("facebook_interstital_ad_click"));

                        Setting.ad_native_id = objJson.getString("admob_native_ad_id");
                        Setting.isAdmobNativeAd = Boolean.parseBoolean(objJson.getString("admob_nathive_ad"));
                        if (!objJson.getString("admob_native_ad_click").equals(""))
                            Setting.admobNativeShow = Integer.parseInt(objJson.getString("admob_native_ad_click"));

                        Setting.fb_ad_native_id = objJson.getString("facebook_native_ad_id");
                        Setting.isFBNativeAd = Boolean.parseBoolean(objJson.getString("facebook_native_ad"));
                        if (!objJson.getString("facebook_native_ad_click").equals(""))
                            Setting.fbNativeShow = Integer.parseInt(objJson.getString("facebook_native_ad_click"));

                        Setting.company = objJson.getString("company");
                        Setting.email = objJson.getString("email");
                        Setting.website = objJson.getString("website");
                        Setting.contact = objJson.getString("contact");
                        Setting.purchase_code = objJson.getString("purchase_code");
                        Setting.apikey = objJson.getString("apikey");
                        Setting.My_layut_type = objJson.getString("layut_type");
                        Setting.isLanguage = Boolean.parseBoolean(objJson.getString("language"));
                        Setting.isOn_Demando = Boolean.parseBoolean(objJson.getString("on_demando"));
                        Setting.in_app = Boolean.parseBoolean(objJson.getString("in_app"));
                        Setting.SUBSCRIPTION_ID = objJson.getString("subscription_id");
                        Setting.MERCHANT_KEY = objJson.getString("merchant_key");
                        if (!objJson.getString("subscription_days").equals(""))
                            Setting.SUBSCRIPTION_DURATION = Integer.parseInt(objJson.getString("subscription_days"));

                        Setting.banner_size = objJson.getString("banner_size");
                        Setting.banner_size_fb = objJson.getString("banner_size_fb");
                        Setting.visualizer = Boolean.parseBoolean(objJson.getString("visualizer"));
                        Setting.isRTL = Boolean.parseBoolean(objJson.getString("RTL"));
                        Setting.nepali_model_img = objJson.getString("nepali_model_img");

                    } else {
                        status = objJson.getString("success");
                        message = objJson.getString("msg");
                    }
                }
            }
            return "1";
        }  catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s, status, message);
        super.onPostExecute(s);

    }
}
