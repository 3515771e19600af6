/*
 * Shows one web page inside the app. populateViews builds a WebView with JavaScript on and gives
 * the page the account bridge. It then loads the URL from the intent. populateTitlebar replaces
 * the title with the intent's title when one is given. Back steps through the page's history
 * before it leaves the screen.
 */
package com.belravel.nba.mobile.web;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.YCNativeWebInterface;
import com.belravel.nba.mobileapp.R;

/**
 * Shows the web page EXTRA_URL with the title EXTRA_TITLE; the page reaches the app's account
 * state through YCNativeWebInterface, under the name JS_INTERFACE.
 */
public class WebActivity extends YinzMenuActivity {

    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String JS_INTERFACE = "YCNativeWebInterface";

    protected WebView webView;

    @Override
    protected void populateViews() {
        setContentView(R.layout.web_activity);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The bridge is added before loadUrl, because a JavaScript interface is only visible to
        // pages loaded after it is added.
        webView.addJavascriptInterface(new YCNativeWebInterface(this, webView), JS_INTERFACE);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty URL leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titlebar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // webView stays null until populateViews has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
