package com.cylelor.app.webview.internal;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view client of a plain page (WebViewPresenter): the default loading rules, tied to its
 * context and view.
 */
public class WebViewClientImpl extends DefaultWebViewClient {

    protected final Context context;
    protected final WebView webView;

    public WebViewClientImpl(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
