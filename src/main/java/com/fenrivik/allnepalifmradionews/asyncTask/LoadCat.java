/*
 * Posts the caller's request body, builds an ItemCat for each category entry in the response and
 * passes the list to the CatListener. The listener also receives a "1" or "0" result and any
 * server status. onStart runs on the UI thread before the request and onEnd runs afterwards.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.CatListener;
import com.fenrivik.allnepalifmradionews.item.ItemCat;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCat extends AsyncTask<String, String, String> {

    public String status = "0";
    public String message = "";
    public CatListener listener;
    public RequestBody requestBody;
    public ArrayList<ItemCat> categories = new ArrayList<>();

    public LoadCat(CatListener listener, RequestBody requestBody){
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

                // Status entries are the ones carrying "success"; they set status and message and
                // add no category. A response holding only a status entry therefore yields an
                // empty list with result "1".
                if (!objJson.has("success")) {
                    // The single "category_image" value fills both the third and the fourth
                    // constructor arguments.
                    ItemCat objItem = new ItemCat(objJson.getString("cid"),
                            objJson.getString("category_name"),
                            objJson.getString("category_image"),
                            objJson.getString("category_image"),
                            objJson.getString("category_total"));

                    categories.add(objItem);
                } else {
                    status = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // A missing key or bad JSON ends parsing here; categories already added still go to
            // the listener.
            return "0";
        }

    }
    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s,status,message,categories);
        super.onPostExecute(s);

    }
}
