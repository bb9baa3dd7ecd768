/*
 * Loads the home screen data in one request: banners that each carry their own songs, plus a
 * latest list and a most-viewed list. Here the response's top-level key holds an object rather
 * than an array, and that object contains the arrays "home_banner", "latest" and "most_view". All
 * three lists fill on the background thread and go to the HomeListener's onEnd together with "1"
 * or "0"; onStart runs before the request. A failure partway through leaves earlier lists filled
 * and later ones partly or wholly empty, and there is no status or message.
 */
package com.fenrivik.allnepalifmradionews.asyncTask;

import android.os.AsyncTask;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.interfaces.HomeListener;
import com.fenrivik.allnepalifmradionews.item.ItemHomeBanner;
import com.fenrivik.allnepalifmradionews.item.ItemSong;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadHome extends AsyncTask<String, String, String> {

    public HomeListener listener;
    public RequestBody requestBody;
    public ArrayList<ItemHomeBanner> banners = new ArrayList<>();
    public ArrayList<ItemSong> songs = new ArrayList<>();
    /**
     * Each of these lists is appended to only by its own loop below.
     */
    public ArrayList<ItemSong> mostViewed = new ArrayList<>();

    public LoadHome(HomeListener listener,RequestBody requestBody){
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

        ItemHomeBanner itemHomeBanner;
        try {
            String json = JSONParser.okhttpPost(Setting.SERVER_URL,requestBody);

            JSONObject mainJson = new JSONObject(json);
            // getJSONObject throws if this key is absent or holds an array, which sends the task
            // to the catch with result "0".
            JSONObject objJson = mainJson.getJSONObject("nemosofts");

            JSONArray jsonArrayBanner = objJson.getJSONArray("home_banner");
            for (int i = 0; i < jsonArrayBanner.length(); i++) {
                JSONObject obj = jsonArrayBanner.getJSONObject(i);

                String bid = obj.getString("bid");
                String home_title = obj.getString("banner_title");
                String sort_info = obj.getString("banner_sort_info");
                String image = obj.getString("banner_image");
                String total_songs = obj.getString("total_songs");

                // Each banner's nested song array becomes a fresh list, so banners never share
                // song lists.
                JSONArray jsonArraySong = obj.getJSONArray("songs_list");
                ArrayList<ItemSong> itemSongs = new ArrayList<>();
                ItemSong itemSong;
                for (int j = 0; j < jsonArraySong.length(); j++) {
                    JSONObject objSong = jsonArraySong.getJSONObject(j);
                    String id = objSong.getString("id");
                    String cat_id = objSong.getString("cat_id");
                    String title = objSong.getString("title");
                    String radio_id = objSong.getString("radio_id");
                    String url = objSong.getString("url");
                    String total_views = objSong.getString("total_views");
                    String total_rate = objSong.getString("total_rate");
                    String rate_avg = objSong.getString("rate_avg");
                    String image_song = objSong.getString("image");
                    String image_song_thumb = objSong.getString("image_thumb");
                    String cid = objSong.getString("cid");
                    String category_name = objSong.getString("category_name");
                    String category_image = objSong.getString("category_image");
                    // Songs get the fixed duration text "4:00" rather than a value from the
                    // response; the same holds in the other two loops.
                    String duration = "4:00";

                    // Duration sits between rate_avg and the two image values in the constructor's
                    // fourteen arguments, not in the order the keys are read.
                    itemSong = new ItemSong(id, cat_id, title, radio_id, url, total_views, total_rate, rate_avg, duration, image_song, image_song_thumb, cid,category_name,category_image);
                    itemSongs.add(itemSong);
                }

                // The constructor takes image before sort_info, the reverse of the order in which
                // the values were read.
                itemHomeBanner = new ItemHomeBanner(bid, home_title,image, sort_info,total_songs, itemSongs);
                banners.add(itemHomeBanner);
            }


            // This is read only after all banners are parsed, so a bad banner entry stops the task
            // before any latest song is added.
            final JSONArray jsonArrayLatest = objJson.getJSONArray("latest");
            for (int i = 0; i < jsonArrayLatest.length(); i++) {
                JSONObject objLatest = jsonArrayLatest.getJSONObject(i);

                String id = objLatest.getString("id");
                String cat_id = objLatest.getString("cat_id");
                String title = objLatest.getString("title");
                String radio_id = objLatest.getString("radio_id");
                String url = objLatest.getString("url");
                String total_views = objLatest.getString("total_views");
                String total_rate = objLatest.getString("total_rate");
                String rate_avg = objLatest.getString("rate_avg");
                String image = objLatest.getString("image");
                String image_song_thumb = objLatest.getString("image_thumb");
                String cid = objLatest.getString("cid");
                String category_name = objLatest.getString("category_name");
                String category_image = objLatest.getString("category_image");
                String duration = "4:00";

                ItemSong item = new ItemSong(id, cat_id, title, radio_id, url, total_views, total_rate, rate_avg, duration, image, image_song_thumb, cid,category_name,category_image);
                songs.add(item);
            }

            // The same ItemSong fields are read as in the latest loop, and the results go into
            // mostViewed instead.
            final JSONArray jsonArrayMostViewed = objJson.getJSONArray("most_view");
            for (int i = 0; i < jsonArrayMostViewed.length(); i++) {
                JSONObject objMostViewed = jsonArrayMostViewed.getJSONObject(i);

                String id = objMostViewed.getString("id");
                String cat_id = objMostViewed.getString("cat_id");
                String title = objMostViewed.getString("title");
                String radio_id = objMostViewed.getString("radio_id");
                String url = objMostViewed.getString("url");
                String total_views = objMostViewed.getString("total_views");
                String total_rate = objMostViewed.getString("total_rate");
                String rate_avg = objMostViewed.getString("rate_avg");
                String image = objMostViewed.getString("image");
                String image_song_thumb = objMostViewed.getString("image_thumb");
                String cid = objMostViewed.getString("cid");
                String category_name = objMostViewed.getString("category_name");
                String category_image = objMostViewed.getString("category_image");
                String duration = "4:00";

                ItemSong item = new ItemSong(id, cat_id, title, radio_id, url, total_views, total_rate, rate_avg, duration, image, image_song_thumb, cid,category_name,category_image);
                mostViewed.add(item);
            }
            return "1";
        } catch (Exception e){
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPostExecute(String s) {
        listener.onEnd(s,banners,songs,mostViewed);
        super.onPostExecute(s);

    }
}
