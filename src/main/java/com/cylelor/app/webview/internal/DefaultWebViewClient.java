package com.cylelor.app.webview.internal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads http, https and file pages in the web view; any other scheme (tel:, mailto:, app links)
 * goes to the app that handles it.
 */
public class DefaultWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
                || url.startsWith("javascript:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("DefaultWebViewClient", "no app for " + url);
        }
        return true;
    }
}
