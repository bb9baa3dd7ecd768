/*
 * Fetches the app_update rows in the background and reports the outcome to a SuccessListener.
 * onStart runs before the request and onEnd after it, both on the main thread. Version rows go
 * into Setting, while a row with "success" fills status and message instead.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.content.Context;
import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the newest app version (app_update) into Setting.version, version_name, description and
 * url; BaseActivity.update() shows them.
 */
public class LoadUpdate extends AsyncTask<String, String, String> {

    public Methods methods;
    public SuccessListener listener;
    /**
     * The value stays "0" with an empty message when the answer holds no "success" row.
     */
    public String status = "0";
    public String message = "";

    public LoadUpdate(Context context, SuccessListener listener) {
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
            String json = JSONParser.okhttpPost(Setting.SERVER_URL,
                    methods.getAPIRequest("app_update", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
            JSONArray jsonArray = new JSONObject(json).getJSONArray("nemosofts");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                // A row that has "success" is a status row rather than version data.
                if (!objJson.has("success")) {
                    // A non-numeric version throws here, so the task returns "0". Any fields set
                    // from earlier rows stay set.
                    Setting.version = Integer.parseInt(objJson.getString("version"));
                    Setting.version_name = objJson.getString("version_name");
                    Setting.description = objJson.getString("description");
                    Setting.url = objJson.getString("url");
                    // This is set only when a version row arrives. An answer with no such row
                    // leaves isUpdate as it was.
                    Setting.isUpdate = true;
                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            // The result is "1" whenever the JSON could be read, even if it held no rows.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPostExecute(String s) {
        // The listener receives "1" or "0", then the server's status and message.
        listener.onEnd(s, status, message);
        super.onPostExecute(s);
    }
}
