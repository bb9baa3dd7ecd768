/*
 * Fetches stock news items on a worker thread and delivers them, with any status and message, to a
 * StockNewsListener on the main thread. Array entries without a success key become ItemStockNews
 * objects, while entries with it set the status fields instead. onStart runs before the request
 * and onEnd after it, with "1" when the reply parsed fully and "0" when the post or any parse step
 * threw.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.StockNewsListener;
import com.fenrivik.allnepalifmradionews.item.ItemStockNews;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadStockNews extends AsyncTask<String, String, String> {

    public StockNewsListener listener;
    /**
     * Created with the task, so it is never null when passed to onEnd. It stays empty when the
     * reply holds only status entries.
     */
    public ArrayList<ItemStockNews> newsList = new ArrayList<>();
    public RequestBody requestBody;
    public String success = "0";
    public String message = "";

    public LoadStockNews(StockNewsListener listener, RequestBody requestBody) {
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

                if (!c.has("success")) {
                    String news_title = c.getString("news_title");
                    String news_summary = c.getString("news_summary");
                    // publish_date is read as an int, so getInt throws for a value it cannot
                    // convert to one. That ends the loop and reports "0" with the items added so
                    // far.
                    int publish_date =  c.getInt("publish_date");
                    String news_image = c.getString("news_image");
                    String full_url = c.getString("full_url");
                    String source = c.getString("source");

                    ItemStockNews objItem = new ItemStockNews(news_title, news_summary,publish_date, news_image,full_url,source);

                    newsList.add(objItem);
                } else {
                    success = c.getString("success");
                    message = c.getString("msg");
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
        listener.onEnd(args, success, message, newsList);
        super.onPostExecute(args);
    }
}
