/*
 * Shows one full-screen WebView that loads the URL from the launching intent and takes the window
 * title from the intent's title extra. Back walks the web history before closing, and the view is
 * destroyed together with the activity.
 */
package com.telmeno.core.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页：打开参数中的地址
 */
public class CommonWebViewActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra(IWebConsts.ParamsKey.TITLE));
        String url = getIntent().getStringExtra(IWebConsts.ParamsKey.URL);
        // Without a URL extra the page stays blank instead of failing.
        if (url != null) {
            webView.loadUrl(url);
        }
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
    protected void onDestroy() {
        // The WebView is released before super.onDestroy, so it must not be used after this point.
        webView.destroy();
        super.onDestroy();
    }
}
