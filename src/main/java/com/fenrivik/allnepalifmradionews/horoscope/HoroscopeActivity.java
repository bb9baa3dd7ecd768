/*
 * Shows a single-column list of horoscope entries loaded over the network with Volley. onCreate
 * applies the theme and full-screen choice from Setting, sets up the toolbar and ads, and hands an
 * empty list to HoroscopeAdapter. It then calls parseJson, whose listener appends to that same
 * list and notifies the adapter while a progress dialog covers the load. The back button and the
 * toolbar up arrow both go through onBackPressed. Every instance reuses one static Volley queue.
 */
package com.fenrivik.allnepalifmradionews.horoscope;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenrivik.allnepalifmradionews.Activity.MainActivity;
import com.fenrivik.allnepalifmradionews.Constant.Constant;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.MY_API;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.Utils.AdsHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public HoroscopeAdapter adapter;
    public ArrayList<HoroscopeModel> models;
    public RecyclerView recyclerView;
    public Methods methods;
    /**
     * Shared by all instances and created lazily in parseJson; being static, it outlives any
     * single activity.
     */
    public static RequestQueue requestQueue;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so this activity is not finished directly; with
        // FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, this activity and any
        // above it are closed instead.
        AdsHelper.ShowForceIntersitital(HoroscopeActivity.this);
        Intent intent = new Intent(HoroscopeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // would not use it.
        if (Setting.Dark_Mode){
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);

        if (Setting.StatusBar){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        methods = new Methods(this);
        toolbar = findViewById(R.id.toolbar_sugg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        methods.Toolbar_Color(toolbar,getWindow(),getSupportActionBar(),"");

        AdsHelper.ShowNativeAds(this);



        // The adapter keeps this exact list object and parseJson adds to it, so replacing the
        // field later would leave the adapter showing the old list.
        models = new ArrayList<>();
        adapter = new HoroscopeAdapter(getApplicationContext(), models);

        recyclerView = findViewById(R.id.category);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);



        // The encoded request is built but the request itself uses a fixed token
        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new MY_API());
        jsObj.addProperty("method_name", "nepali_news_portal");
        jsObj.addProperty("package_name", getPackageName());
        // Seconds, not milliseconds: integer division drops the remainder, so 1234567 ms becomes
        // 1234.
        jsObj.addProperty("timestamp", System.currentTimeMillis()/1000);
        MY_API.toBase64(jsObj.toString());
        parseJson(Constant.horoscope_api+"?token=1345234");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void parseJson(String jsonUrl){
        final ProgressDialog progressDialog = new ProgressDialog(HoroscopeActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(jsonUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Expected shape: an outer array whose index 0 holds objects with "img" and
                    // index 1 holds objects with "ho_title" and "ho_desc_day"; item i takes its
                    // image from [0][i] and its text from [1][i].
                    JSONArray jsonArray = (JSONArray) response ;
                    JSONArray horoscopeArrayImage = jsonArray.getJSONArray(0);
                    JSONArray horoscopeArrayDescr = jsonArray.getJSONArray(1);

                    // The loop length comes from the description array; if the image array is
                    // shorter, getJSONObject throws for the missing indexes and the inner catch
                    // skips those entries while the loop goes on.
                    for (int i = 0; i < horoscopeArrayDescr.length(); i++){
                        try {
                            JSONObject subObjectImage = horoscopeArrayImage.getJSONObject(i);
                            JSONObject subObjectDescr = horoscopeArrayDescr.getJSONObject(i);
                            HoroscopeModel model = new HoroscopeModel();
                            model.setImg(subObjectImage.getString("img"));
                            model.setHo_title(subObjectDescr.getString("ho_title"));
                            model.setHo_desc(subObjectDescr.getString("ho_desc_day"));
                            models.add(model);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the outer array lacks index 0 or 1; nothing is added, yet the
                    // adapter is still notified and the dialog dismissed below.
                    e.printStackTrace();
                }

                // One notify after the loop refreshes all added rows at once; Volley delivers this
                // callback on the main thread, where adapter updates are allowed.
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the list stays as it was.
                Log.e("Volley", error.toString());
                progressDialog.dismiss();
            }
        });

        // One request queue serves every visit, so its threads start only once.
        if (requestQueue == null) {
            // The application context keeps the long-lived queue from holding a reference to this
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(jsonArrayRequest);

    }

}
