/*
 * Sends a profile-update request body to the server on a worker thread and reports the reply's
 * success flag and message to a SuccessListener on the main thread. onStart fires before the
 * request. onEnd gets "1" if the reply parsed completely or "0" if the post or parsing threw, with
 * success left at "0" and message empty unless the reply had already set them.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadProfileEdit extends AsyncTask<String, String, String> {

    public RequestBody requestBody;
    public SuccessListener listener;
    public String success = "0";
    public String message = "";

    public LoadProfileEdit(SuccessListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... strings) {
        try {
            String response = JSONParser.okhttpPost(Setting.SERVER_URL, requestBody);

            JSONObject json_main = new JSONObject(response);
            JSONArray jsonArray = json_main.getJSONArray("nemosofts");
            JSONObject c;

            for (int i = 0; i < jsonArray.length(); i++) {
                c = jsonArray.getJSONObject(i);

                // Each array entry overwrites both fields, so only the last entry's values reach
                // the listener.
                success = c.getString("success");
                message = c.getString("msg");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    public void onPostExecute(String args) {
        listener.onEnd(args, success, message);
        super.onPostExecute(args);
    }
}
