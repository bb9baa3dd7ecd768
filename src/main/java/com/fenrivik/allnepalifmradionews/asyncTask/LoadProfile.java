/*
 * Fetches the signed-in user's profile on a worker thread and replaces the shared Setting.itemUser
 * with a new ItemUser built from the reply's id, name, email and phone. Login type and auth id are
 * carried over from the previous Setting.itemUser; if that object is null, the resulting exception
 * is caught and the task reports "0" without updating it. The SuccessListener gets onStart first,
 * then onEnd with "1" or "0" for whether parsing completed, plus success and message.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.SuccessListener;
import com.fenrivik.allnepalifmradionews.item.ItemUser;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadProfile extends AsyncTask<String, String, String> {

    public RequestBody requestBody;
    public SuccessListener listener;
    public String success = "0";
    /**
     * Never assigned in this class, so onEnd always receives an empty message.
     */
    public String message = "";

    public LoadProfile(SuccessListener listener, RequestBody requestBody) {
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
                // getString throws when user_id is absent, which ends the loop and makes the task
                // return "0".
                String userId = c.getString("user_id");
                if (userId != null) {

                    String name = c.getString("name");
                    String email = c.getString("email");
                    String phone = c.getString("phone");
                    String loginType = Setting.itemUser.getLoginType();
                    String authID = Setting.itemUser.getAuthID();

                    // Setting.itemUser is replaced from the worker thread, and the listener's
                    // onEnd runs afterwards on the main thread, so it sees the new object.
                    Setting.itemUser = new ItemUser(userId, name, email, phone, authID, loginType);
                } else {
                    success = "0";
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
        listener.onEnd(args, success, message);
        super.onPostExecute(args);
    }
}
