/*
 * Shows a themed FAQ screen with its own toolbar and a one-column list, and starts a LoadFAQ
 * request for "faq_list" when the network is up. The theme is chosen from Setting.Dark_Mode before
 * the view is created, and Methods then applies the toolbar colour, the status bar and RTL layout.
 */
package com.fenrivik.allnepalifmradionews.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.Adapter.AdapterFAQ;
import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;
import com.fenrivik.allnepalifmradionews.asyncTask.LoadFAQ;
import com.fenrivik.allnepalifmradionews.item.ItemFAQ;

import app.faq.load.listener.FAQLoadListener;

import java.util.ArrayList;

public class FAQActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public AdapterFAQ adapter;
    public ArrayList<ItemFAQ> faqs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView, or the views are
        // inflated with the default theme.
        if (Setting.Dark_Mode)
            setTheme(R.style.AppTheme2);
        else
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq);


        methods = new Methods(this);

        methods.forceRTLIfSupported(getWindow());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("FAQ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The toolbar colour is applied after setSupportActionBar, because it needs the action bar
        // that call creates.
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");

        methods.setStatusBar(getWindow());

        // Same arrow choice as the other screens: dark mode or a coloured toolbar uses black_24dp,
        // otherwise the black_24dp2 variant.
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            if (Setting.ToolBar_Color)
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
            else
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }

        faqs = new ArrayList<>();

        progressBar = findViewById(R.id.load_faq);

        recyclerView = findViewById(R.id.re_faq);
        GridLayoutManager layoutManager = new GridLayoutManager(FAQActivity.this, 1);
        layoutManager.setSpanCount(1);
        recyclerView.setLayoutManager(layoutManager);

        // With no network, no request is sent and nothing is added to the list.
        if (methods.isNetworkAvailable()) {
            // The listener is built with this activity. The request uses page 0 and no other
            // filters.
            new LoadFAQ(new FAQLoadListener(FAQActivity.this),
                    methods.getAPIRequest("faq_list", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null)).execute();
        }
    }
}
