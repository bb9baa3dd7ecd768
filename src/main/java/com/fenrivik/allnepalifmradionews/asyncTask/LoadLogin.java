/*
 * Posts a login request body to the server on a worker thread, reads the status, message and, on
 * success, the user id and name from the reply, and hands them to a LoginListener on the main
 * thread. The listener hears onStart before the request and onEnd after it, with "1" when the
 * reply parsed fully and "0" when any step threw.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.LoginListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLogin extends AsyncTask<String, String, String> {

    public RequestBody requestBody;
    public LoginListener listener;
    public String user_id = "";
    public String user_name = "";
    /**
     * Stays "0" unless the reply sets it, and onPostExecute passes it on even when parsing failed.
     */
    public String success = "0";
    public String message = "";

    public LoadLogin(LoginListener listener, RequestBody requestBody) {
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
                success = c.getString("success");

                // user_id and name are read only when success is "1", so a failed login leaves
                // both empty.
                if (success.equals("1")) {
                    user_id = c.getString("user_id");
                    user_name = c.getString("name");
                }
                // With several array entries, the last entry's success and msg are the ones the
                // listener gets.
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
        listener.onEnd(args, success, message,user_id,user_name);
        super.onPostExecute(args);
    }
}
