/*
 * Applies one fixed set of WebSettings to a web view. initialize should run before the first load
 * so the page starts with JavaScript and DOM storage on.
 */
package com.cylelor.app.webview.internal;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every page of the container runs with: JavaScript, DOM storage, wide view port.
 */
public class WebViewInitializer {

    protected final Context context;

    public WebViewInitializer(Context context) {
        this.context = context;
    }

    public void initialize(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // A wide view port with overview mode fits pages laid out for a wider screen to the view's
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
    }
}
