/*
 * Posts a rating request on a worker thread and gives a RatingListener the reply's success flag,
 * its message and the average rating rounded to a whole number. onStart runs before the request,
 * and onEnd runs after it with "1" when the reply parsed and "0" otherwise.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.RatingListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRating extends AsyncTask<String, String, String> {

    public RequestBody requestBody;
    public RatingListener listener;
    public String message = "";
    public String success = "0";
    /**
     * Kept as text and defaults to "0", so the float parse in onPostExecute still has a number
     * when the reply omits rate_avg.
     */
    public String rate_avg = "0";

    public LoadRating(RatingListener listener, RequestBody requestBody) {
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
        // The post runs before the try, so only the JSON parsing steps below are covered by the
        // catch.
        String response = JSONParser.okhttpPost(Setting.SERVER_URL, requestBody);
        try {

            JSONObject json_main = new JSONObject(response);
            JSONArray jsonArray = json_main.getJSONArray("nemosofts");
            JSONObject c;

            for (int i = 0; i < jsonArray.length(); i++) {
                c = jsonArray.getJSONObject(i);

                success = c.getString("success");
                message = c.getString("msg");

                // rate_avg is optional, and entries without it leave the previous value in place.
                if (c.has("rate_avg")) {
                    rate_avg = c.getString("rate_avg");
                }

            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    public void onPostExecute(String args) {
        // Parsed on the UI thread and rounded, so "4" and "3.5" both reach the listener as 4.
        listener.onEnd(args, success, message, Math.round(Float.parseFloat(rate_avg)));
        super.onPostExecute(args);
    }
}
