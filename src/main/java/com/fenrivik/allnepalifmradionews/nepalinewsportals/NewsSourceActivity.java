/*
 * Shows the news portals in a two-column grid. onCreate builds the list, adapter and views, then
 * starts LoadPortals when a network is available. Otherwise it shows the no-connection message.
 * LoadPortals reads the rows off the main thread into its own list and adds them to the shared
 * models list only in onPostExecute. showEmpty replaces the spinner with a message whenever
 * nothing can be shown.
 */
package com.fenrivik.allnepalifmradionews.nepalinewsportals;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.JSONParser.JSONParser;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of news portals from the "nepali_news_portal" request; a tap opens the portal's page.
 */
public class NewsSourceActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public ProgressBar progressBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public NewsSourceAdapter adapter;
    public ArrayList<NewsPortalModel> models;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout inflates in the matching style.
        if (Setting.Dark_Mode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_source);

        methods = new Methods(this);
        methods.setStatusBar(getWindow());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_news_portals));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");

        // The adapter keeps this very list, so adding to it and notifying the adapter is enough to
        // show new rows.
        models = new ArrayList<>();
        adapter = new NewsSourceAdapter(this, models);
        progressBar = findViewById(R.id.pb_news_source);
        emptyText = findViewById(R.id.tv_news_source_empty);
        recyclerView = findViewById(R.id.rv_news_source);
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        // Without a connection no request is sent, and the message appears at once.
        if (methods.isNetworkAvailable()) {
            // The request body comes from Methods.getAPIRequest with the method name
            // "nepali_news_portal".
            new LoadPortals(methods.getAPIRequest("nepali_news_portal", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            showEmpty(getString(R.string.err_internet_not_conn));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as the back key here.
        onBackPressed();
        return true;
    }

    /**
     * This hides the spinner and shows the message in place of the grid. It is called both when
     * offline and after an empty or failed load.
     */
    public void showEmpty(String message) {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }

    /**
     * Posts the request to Setting.SERVER_URL and reads the rows of the "nemosofts" array; "0" when
     * the answer cannot be read.
     */
    public class LoadPortals extends AsyncTask<String, String, String> {

        public RequestBody requestBody;
        /**
         * Rows are gathered here on the background thread and reach models only on the main
         * thread, so the adapter never sees the list change mid-layout.
         */
        public ArrayList<NewsPortalModel> portals = new ArrayList<>();

        public LoadPortals(RequestBody requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        public void onPreExecute() {
            // This runs on the main thread before doInBackground, so the spinner shows while the
            // request is under way.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                JSONArray jsonArray = new JSONObject(JSONParser.okhttpPost(Setting.SERVER_URL, requestBody)).getJSONArray(Setting.TAG_ROOT);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    // A row carrying "success" is a status row, not a portal, and is skipped.
                    if (!c.has("success")) {
                        portals.add(new NewsPortalModel(c.getString("newsportal"), c.getString("imageurl"), c.getString("fullurl")));
                    }
                }
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                // Rows read before the failure stay in portals and are still shown.
                return "0";
            }
        }

        @Override
        public void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // onPostExecute runs on the main thread, so the shared list and the adapter can be
            // changed here.
            models.addAll(portals);
            adapter.notifyDataSetChanged();
            // The message appears only when nothing at all is shown. For example, "1" with zero
            // rows gives no-news-found, and "0" with zero rows gives the server error. A "0" after
            // three good rows shows those three and no message.
            if (models.isEmpty()) {
                showEmpty(getString(s.equals("1") ? R.string.err_no_news_found : R.string.err_server));
            }
        }
    }
}
