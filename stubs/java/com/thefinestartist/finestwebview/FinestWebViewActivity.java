// Stand-in for the FinestWebView library's web screen: a title bar, a progress bar and a WebView,
// built in code with no layout resources.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loads the url from the intent. The default title shows until the page supplies its own; the url
 * line shows only when asked for. Back goes back in the page history first.
 */
public class FinestWebViewActivity extends Activity {

    static final String EXTRA_URL = "finest.url";
    static final String EXTRA_TITLE = "finest.title";
    static final String EXTRA_SHOW_URL = "finest.showUrl";
    static final String EXTRA_STATUS_BAR_COLOR = "finest.statusBarColor";
    static final String EXTRA_TOOLBAR_COLOR = "finest.toolbarColor";
    static final String EXTRA_TITLE_COLOR = "finest.titleColor";
    static final String EXTRA_URL_COLOR = "finest.urlColor";
    static final String EXTRA_PROGRESS_COLOR = "finest.progressColor";
    static final String EXTRA_CLOSE_ENTER = "finest.closeEnter";
    static final String EXTRA_CLOSE_EXIT = "finest.closeExit";

    private WebView webView;
    private TextView titleView;
    private TextView urlView;
    private ProgressBar progressBar;
    private int closeEnter;
    private int closeExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        closeEnter = intent.getIntExtra(EXTRA_CLOSE_ENTER, 0);
        closeExit = intent.getIntExtra(EXTRA_CLOSE_EXIT, 0);
        int pad = dp(12);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        int toolbarColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, 0);
        if (toolbarColor != 0) {
            bar.setBackgroundColor(getColor(toolbarColor));
        }

        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        int titleColor = intent.getIntExtra(EXTRA_TITLE_COLOR, 0);
        if (titleColor != 0) {
            titleView.setTextColor(getColor(titleColor));
        }
        bar.addView(titleView);

        urlView = new TextView(this);
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        urlView.setSingleLine(true);
        urlView.setEllipsize(TextUtils.TruncateAt.END);
        urlView.setText(url);
        int urlColor = intent.getIntExtra(EXTRA_URL_COLOR, 0);
        if (urlColor != 0) {
            urlView.setTextColor(getColor(urlColor));
        }
        urlView.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_URL, true) ? View.VISIBLE : View.GONE);
        bar.addView(urlView);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int progressColor = intent.getIntExtra(EXTRA_PROGRESS_COLOR, 0);
        if (progressColor != 0) {
            progressBar.setProgressTintList(ColorStateList.valueOf(getColor(progressColor)));
        }
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(3)));

        // A bare WebView, while the library's screen also offers pull-to-refresh.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                urlView.setText(pageUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    showTitle(pageTitle);
                }
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        int statusBarColor = intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getColor(statusBarColor));
        }
        showTitle(title != null ? title : url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void showTitle(String title) {
        titleView.setText(title);
        setTitle(title);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (closeEnter != 0 || closeExit != 0) {
            overridePendingTransition(closeEnter, closeExit);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
