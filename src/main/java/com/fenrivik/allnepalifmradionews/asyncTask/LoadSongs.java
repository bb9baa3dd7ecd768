/*
 * Loads a list of songs from the server on a worker thread and hands the parsed ItemSong objects,
 * with any status and message, to a SongsListener on the main thread. Each entry in the reply's
 * array is either a song record or, when it holds a success key, a status record, and both kinds
 * may appear in one reply. onStart fires before the request, and onEnd fires after it with "1"
 * when every entry parsed or "0" otherwise.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.SongsListener;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadSongs extends AsyncTask<String, String, String> {

    public SongsListener listener;
    public RequestBody requestBody;
    /**
     * Filled on the worker thread and passed to onEnd as is. Entries added before a parse error
     * are kept, so a "0" result can come with a partial list.
     */
    public ArrayList<ItemSong> songs;
    public String success = "0";
    public String message = "";

    public LoadSongs(SongsListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.songs = new ArrayList<>();
        this.requestBody = requestBody;
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();

    }

    @Override
    public String doInBackground(String... strings) {

        // The post sits outside the try, so the catch below only covers parsing.
        String json = JSONParser.okhttpPost(Setting.SERVER_URL, requestBody);

        try {
            JSONObject json_main = new JSONObject(json);
            JSONArray jsonArray = json_main.getJSONArray("nemosofts");
            JSONObject c;
            for (int i = 0; i < jsonArray.length(); i++) {
                c = jsonArray.getJSONObject(i);

                // Song records are recognised by lacking success. Each of the fourteen keys below
                // is required, and a missing one throws and stops the loop.
                if (!c.has("success")) {
                    String id = c.getString("id");
                    String catId = c.getString("cat_id");
                    String title = c.getString("title");
                    String radio_id = c.getString("radio_id");
                    String url = c.getString("url");
                    String total_views = c.getString("total_views");
                    String total_rate = c.getString("total_rate");
                    String rate_avg = c.getString("rate_avg");
                    String duration = c.getString("duration");
                    String image = c.getString("image");
                    String image_thumb = c.getString("image_thumb");
                    String cid = c.getString("cid");
                    String category_name = c.getString("category_name");
                    String category_image = c.getString("category_image");

                    ItemSong objItem = new ItemSong(id, catId, title, radio_id, url, total_views, total_rate, rate_avg,
                            duration, image, image_thumb, cid, category_name, category_image);

                    songs.add(objItem);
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
    public void onPostExecute(String s) {
        listener.onEnd(s, success, message, songs);
        super.onPostExecute(s);
    }
}
