/*
 * Loads the picture feed with Volley and shows it in a three-column grid. The response and error
 * callbacks run on the main thread. The response adds the rows to the list the adapter shares and
 * notifies it. Either path ends with the spinner hidden, and a message appears when there is
 * nothing to show.
 */
package com.fenrivik.allnepalifmradionews.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenrivik.allnepalifmradionews.Constant.Constant;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the pictures from Constant.Saver_Pics; a tap opens the picture full size.
 */
public class InstagramModelActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public ProgressBar progressBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public InstagramModelAdapter adapter;
    public ArrayList<InstagramModel> models;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Setting.Dark_Mode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram_model);

        methods = new Methods(this);
        methods.setStatusBar(getWindow());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_pictures));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");

        // The adapter holds this same list, so rows added in onResponse show after
        // notifyDataSetChanged.
        models = new ArrayList<>();
        adapter = new InstagramModelAdapter(this, models);
        progressBar = findViewById(R.id.pb_pictures);
        emptyText = findViewById(R.id.tv_pictures_empty);
        recyclerView = findViewById(R.id.rv_pictures);
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        // Unlike the news screen, this load starts without checking for a network first. A missing
        // connection arrives as a Volley error.
        loadPictures();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads {"nemosofts":[{"imageurl","sender"}]}; a row missing a key is skipped.
     */
    public void loadPictures() {
        progressBar.setVisibility(View.VISIBLE);
        // With a null request body, Volley sends a GET request.
        JsonObjectRequest request = new JsonObjectRequest(Constant.Saver_Pics, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                // optJSONArray returns null rather than throwing when the key is missing, and the
                // loop condition then skips all rows.
                JSONArray jsonArray = response.optJSONArray(Setting.TAG_ROOT);
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    try {
                        // A failed row is logged, and the loop continues with the next one.
                        JSONObject c = jsonArray.getJSONObject(i);
                        models.add(new InstagramModel(c.getString("imageurl"), c.getString("sender")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is notified once after all rows are added.
                adapter.notifyDataSetChanged();
                // If every row failed or the array was missing or empty, the no-pictures message
                // appears.
                if (models.isEmpty()) {
                    showEmpty(getString(R.string.err_no_pictures_found));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                // showEmpty also hides the spinner, which this path would otherwise leave showing.
                showEmpty(getString(R.string.err_server));
            }
        });
        // A new request queue is made on each call.
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * This replaces the spinner with the given message, whether the feed was empty or the request
     * failed.
     */
    public void showEmpty(String message) {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }
}
