/*
 * Fetches the stock news once in onCreate and lists it, or shows a message when nothing is there.
 * newsList starts empty and is handed to AdapterStockNews before the request, so onEnd only
 * appends and notifies. The empty text covers three cases: no connection, a successful request
 * with no items, and a failed request. Nothing in this screen reloads the list after that first
 * request.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Adapter.AdapterStockNews;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadStockNews;
import com.fenrivik.allnepalifmradionews.interfaces.StockNewsListener;
import com.fenrivik.allnepalifmradionews.item.ItemStockNews;

import java.util.ArrayList;

/**
 * The stock news from the "stock_news" request; AdapterStockNews opens a tapped article in the web
 * view.
 */
public class StockNewsActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public ProgressBar progressBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public AdapterStockNews adapter;
    public ArrayList<ItemStockNews> newsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views take the chosen
        // style.
        if (Setting.Dark_Mode)
            setTheme(R.style.AppTheme2);
        else
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_news);

        methods = new Methods(this);
        methods.forceRTLIfSupported(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.title_stock_news));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");
        methods.setStatusBar(getWindow());
        if (Setting.Dark_Mode || Setting.ToolBar_Color) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        // The adapter keeps this list object, so onEnd must fill this same list for the rows to
        // appear.
        newsList = new ArrayList<>();
        progressBar = findViewById(R.id.load_stock_news);
        emptyText = findViewById(R.id.tv_stock_news_empty);
        recyclerView = findViewById(R.id.rv_stock_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterStockNews(this, newsList);
        recyclerView.setAdapter(adapter);

        // Offline, no request is made and the connection message shows at once.
        if (methods.isNetworkAvailable()) {
            new LoadStockNews(new StockNewsListener() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(String success, String verifyStatus, String message, ArrayList<ItemStockNews> itemStockNews) {
                    progressBar.setVisibility(View.GONE);
                    // Items are appended whatever the success flag, so a failed request that still
                    // returned items shows them without an error.
                    newsList.addAll(itemStockNews);
                    adapter.notifyDataSetChanged();
                    // A message is picked only when the list is empty. Success "1" means no news
                    // was found; anything else means a server error.
                    if (newsList.isEmpty()) {
                        showEmpty(getString(success.equals("1") ? R.string.err_no_news_found : R.string.err_server));
                    }
                }
            }, methods.getAPIRequest("stock_news", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        } else {
            showEmpty(getString(R.string.err_internet_not_conn));
        }
    }

    /**
     * Hides the spinner and shows the text. The list view stays in place, just with no rows.
     */
    public void showEmpty(String message) {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(message);
    }
}
