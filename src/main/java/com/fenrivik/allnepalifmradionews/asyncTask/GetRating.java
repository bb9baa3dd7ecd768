/*
 * Posts the caller's request body on a background thread and reads the user's current rating and
 * report text from the response. It then hands them to a RatingListener on the UI thread. onStart
 * fires before the request and onEnd after it, with the result flag passed as the text "true" or
 * "false".
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.RatingListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRating extends AsyncTask<String, String, Boolean> {

    public RatingListener listener;
    public RequestBody requestBody;
    /**
     * These defaults stay in place when the response array is empty or parsing fails, so onEnd
     * still receives a rating of 0 parsed from "0".
     */
    public String userRate = "0";
    public String report = "";

    public GetRating(RatingListener listener, RequestBody requestBody){
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    @Override
    public Boolean doInBackground(String... strings) {
        Boolean flag = false;

        String json = JSONParser.okhttpPost(Setting.SERVER_URL,requestBody);
        try {
            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("nemosofts");
            JSONObject objJson;
            // Each entry overwrites both fields, so only the last entry's values reach the
            // listener.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                userRate = objJson.getString("user_rate");
                report = objJson.getString("report");
            }
            // This is set only after the whole array was read; any exception above leaves it
            // false.
            flag = true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public void onPostExecute(Boolean s) {
        listener.onEnd(String.valueOf(s),"",report, Integer.parseInt(userRate));
        super.onPostExecute(s);

    }
}
