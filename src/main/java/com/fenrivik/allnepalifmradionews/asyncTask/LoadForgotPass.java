/*
 * Posts the caller's request body and reports the server's success code and message to a
 * SuccessListener. onStart runs on the UI thread first, and onEnd runs after the request with "1"
 * or "0".
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadForgotPass extends AsyncTask<String, String, String> {

    public String status = "0";
    public String message = "";
    public SuccessListener listener;
    public RequestBody requestBody;

    public LoadForgotPass(SuccessListener listener, RequestBody requestBody){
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

            String json = JSONParser.okhttpPost(Setting.SERVER_URL,requestBody);

            JSONObject mainJson = new JSONObject(json);
            JSONArray jsonArray = mainJson.getJSONArray("nemosofts");
            // Every entry is read as a status reply. With several entries the last one wins; with
            // none, status stays "0" and message stays "".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                status = objJson.getString("success");
                message = objJson.getString("msg");

            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Reached only when something above threw, because the try block otherwise returns "1".
        return "0";
    }
    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s,status,message);
        super.onPostExecute(s);

    }
}
