/*
 * Posts the caller's request body and builds an ItemLan for each language entry in the response
 * from its id, name, image and total. The LanListener's onStart runs on the UI thread before the
 * request. Its onEnd runs afterwards with "1" or "0", the server's status and message, and the
 * list.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.LanListener;
import com.fenrivik.allnepalifmradionews.item.ItemLan;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLan extends AsyncTask<String, String, String> {

    public String status = "0";
    public String message = "";
    public LanListener listener;
    public RequestBody requestBody;
    public ArrayList<ItemLan> languages = new ArrayList<>();

    public LoadLan(LanListener listener, RequestBody requestBody){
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
            JSONObject objJson = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);

                // Entries with "success" set status and message and add no language. A response
                // holding only a status entry therefore gives an empty list with result "1".
                if (!objJson.has("success")) {
                    ItemLan objItem = new ItemLan(objJson.getString("lid"),
                            objJson.getString("language_name"),
                            objJson.getString("language_image"),
                            objJson.getString("language_total"));

                    languages.add(objItem);
                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key or bad JSON ends parsing here, and languages added before the failure
            // still reach the listener.
            return "0";
        }

    }
    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s,status,message,languages);
        super.onPostExecute(s);

    }
}
