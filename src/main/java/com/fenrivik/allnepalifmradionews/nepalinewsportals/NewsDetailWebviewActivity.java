/*
 * Opens one news portal's page inside the app. The portal name and address come from the Intent
 * extras set by NewsSourceAdapter. A WebViewClient keeps every link in this WebView and shows the
 * progress bar while a page loads. Back steps through the page history, while the toolbar's up
 * arrow closes the screen at once.
 */
package com.fenrivik.allnepalifmradionews.nepalinewsportals;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrivik.allnepalifmradionews.Methods.Methods;
import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.SharedPref.Setting;

/**
 * Shows the page in the "fullurl" extra in a WebView, with the "newsportal" extra as the title.
 * Links open in the same WebView, and back goes back through its history first.
 */
public class NewsDetailWebviewActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Methods methods;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Back first walks the pages opened inside the WebView and leaves the screen only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView, so the views are
        // inflated with the dark or light style.
        if (Setting.Dark_Mode) {
            setTheme(R.style.AppTheme2);
        } else {
            setTheme(R.style.AppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        methods = new Methods(this);
        methods.setStatusBar(getWindow());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra("newsportal"));
        // The action bar exists here because setSupportActionBar was called just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Setting.Dark_Mode) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_black_24dp2);
        }
        // The helper then paints the toolbar and window to match the chosen theme.
        methods.Toolbar_Color(toolbar, getWindow(), getSupportActionBar(), "");

        progressBar = findViewById(R.id.pb_news_detail);
        webView = findViewById(R.id.webview_news);
        // JavaScript is turned on because portal pages often build their content with scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // Having any WebViewClient makes link taps load inside this WebView instead of handing
        // them to an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("fullurl"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Unlike back, up closes the screen without stepping through the WebView history.
        finish();
        return true;
    }
}
