/*
 * Sends a registration or social sign-in request body on a worker thread and passes the reply's
 * status, message and any returned user details to a SocialLoginListener on the main thread.
 * onStart comes before the request. onEnd follows with "1" when the whole reply parsed or "0" when
 * something threw, along with whatever fields had been set by then.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.SocialLoginListener;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRegister extends AsyncTask<String, String, String> {

    public RequestBody requestBody;
    public SocialLoginListener listener;
    public String success = "0";
    public String message = "";
    /**
     * The four user fields stay empty unless an entry in the reply carries user_id.
     */
    public String userId = "";
    public String userName = "";
    public String email = "";
    public String authId = "";

    public LoadRegister(SocialLoginListener listener, RequestBody requestBody) {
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
                message = c.getString("msg");

                // Whether name, auth_id and email are read depends on the presence of user_id, not
                // on the success value. If any of those three is missing, getString throws and the
                // task reports "0".
                if (c.has("user_id")) {
                    userId = c.getString("user_id");
                    userName = c.getString("name");
                    authId = c.getString("auth_id");
                    email = c.getString("email");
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
        listener.onEnd(args, success, message, userId, userName, email, authId);
        super.onPostExecute(args);
    }
}
