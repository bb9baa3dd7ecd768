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

/**
 * Loads the home screen in one request: banners with their song lists, the latest songs and the
 * most viewed songs.
 */
public class LoadHome extends AsyncTask<String, String, String> {

    public HomeListener listener;
    public RequestBody requestBody;
    public ArrayList<ItemHomeBanner> banners = new ArrayList<>();
    public ArrayList<ItemSong> songs = new ArrayList<>();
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
            // Here "nemosofts" is an object holding the three arrays, not an array as in the other
            // tasks.
            JSONObject objJson = mainJson.getJSONObject("nemosofts");

            // The sections are parsed in order: banners, latest, most viewed. A missing key
            // anywhere aborts the rest and returns "0", but lists filled before the failure still
            // reach onEnd.
            JSONArray jsonArrayBanner = objJson.getJSONArray("home_banner");
            for (int i = 0; i < jsonArrayBanner.length(); i++) {
                JSONObject obj = jsonArrayBanner.getJSONObject(i);

                String bid = obj.getString("bid");
                String home_title = obj.getString("banner_title");
                String sort_info = obj.getString("banner_sort_info");
                String image = obj.getString("banner_image");
                String total_songs = obj.getString("total_songs");

                JSONArray jsonArraySong = obj.getJSONArray("songs_list");
                // Each banner gets its own song list, built only from its "songs_list".
                ArrayList<ItemSong> itemSongs = new ArrayList<>();
                ItemSong itemSong;
                for (int j = 0; j < jsonArraySong.length(); j++) {
                    JSONObject objro = jsonArraySong.getJSONObject(j);
                    String id = objro.getString("id");
                    String cat_id = objro.getString("cat_id");
                    String title = objro.getString("title");
                    // The value under "radio_id" fills the artist-id argument of ItemSong, here
                    // and in the two lists below.
                    String artist_id = objro.getString("radio_id");
                    String url = objro.getString("url");
                    String total_views = objro.getString("total_views");
                    String total_rate = objro.getString("total_rate");
                    String rate_avg = objro.getString("rate_avg");
                    String image_song = objro.getString("image");
                    String image_song_thumb = objro.getString("image_thumb");
                    String cid = objro.getString("cid");
                    String category_name = objro.getString("category_name");
                    String category_image = objro.getString("category_image");
                    // Duration is not read from the response. Every song, in every list, gets the
                    // fixed "4:00".
                    String duration = "4:00";

                    itemSong = new ItemSong(id, cat_id, title, artist_id, url, total_views, total_rate, rate_avg, duration, image_song, image_song_thumb, cid,category_name,category_image);
                    itemSongs.add(itemSong);
                }

                itemHomeBanner = new ItemHomeBanner(bid, home_title,image, sort_info,total_songs, itemSongs);
                banners.add(itemHomeBanner);
            }


            // Latest songs use the same keys as the banner songs.
            final JSONArray jsonArrayRecords = objJson.getJSONArray("latest");
            for (int i = 0; i < jsonArrayRecords.length(); i++) {
                JSONObject objArray = jsonArrayRecords.getJSONObject(i);

                String id = objArray.getString("id");
                String cat_id = objArray.getString("cat_id");
                String title = objArray.getString("title");
                String artist_id = objArray.getString("radio_id");
                String url = objArray.getString("url");
                String total_views = objArray.getString("total_views");
                String total_rate = objArray.getString("total_rate");
                String rate_avg = objArray.getString("rate_avg");
                String image = objArray.getString("image");
                String image_song_thumb = objArray.getString("image_thumb");
                String cid = objArray.getString("cid");
                String category_name = objArray.getString("category_name");
                String category_image = objArray.getString("category_image");
                String duration = "4:00";

                ItemSong item = new ItemSong(id, cat_id, title, artist_id, url, total_views, total_rate, rate_avg, duration, image, image_song_thumb, cid,category_name,category_image);
                songs.add(item);
            }

            // Most viewed songs also use the same keys, and they go into mostViewed.
            final JSONArray jsonArrayRecentlyUploaded = objJson.getJSONArray("most_view");
            for (int i = 0; i < jsonArrayRecentlyUploaded.length(); i++) {
                JSONObject objRecentlyUploadedArray = jsonArrayRecentlyUploaded.getJSONObject(i);

                String id = objRecentlyUploadedArray.getString("id");
                String cat_id = objRecentlyUploadedArray.getString("cat_id");
                String title = objRecentlyUploadedArray.getString("title");
                String artist_id = objRecentlyUploadedArray.getString("radio_id");
                String url = objRecentlyUploadedArray.getString("url");
                String total_views = objRecentlyUploadedArray.getString("total_views");
                String total_rate = objRecentlyUploadedArray.getString("total_rate");
                String rate_avg = objRecentlyUploadedArray.getString("rate_avg");
                String image = objRecentlyUploadedArray.getString("image");
                String image_song_thumb = objRecentlyUploadedArray.getString("image_thumb");
                String cid = objRecentlyUploadedArray.getString("cid");
                String category_name = objRecentlyUploadedArray.getString("category_name");
                String category_image = objRecentlyUploadedArray.getString("category_image");
                String duration = "4:00";

                ItemSong item = new ItemSong(id, cat_id, title, artist_id, url, total_views, total_rate, rate_avg, duration, image, image_song_thumb, cid,category_name,category_image);
                mostViewed.add(item);
            }
            // "1" can come with empty lists when the arrays are empty.
            return "1";
        } catch (Exception e){
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public void onPostExecute(String s) {
        // No status or message is passed, only the result flag and the three lists.
        listener.onEnd(s,banners,songs,mostViewed);
        super.onPostExecute(s);

    }
}
