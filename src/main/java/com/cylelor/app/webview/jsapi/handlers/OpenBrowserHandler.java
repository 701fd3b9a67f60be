/*
 * Opens the body's url field in an external app through a browsable VIEW intent, accepting only
 * http and https. Every path, including failures, replies with an empty string, so the page cannot
 * tell whether anything opened.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.Map;

/**
 * 跳转系统浏览器打开网页
 *
 */
public final class OpenBrowserHandler implements JsApiHandler {
    private static final String LOG_TAG = OpenBrowserHandler.class.getSimpleName();

    @Override
    public String getName() {
        return "openBrowser";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (!TextUtils.isEmpty(body)) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final com.google.gson.reflect.TypeToken<Map<String, String>> typeMap = new com.google.gson.reflect.TypeToken<Map<String, String>>() {};
            String url;
            // Returning inside the catch ends the call on a parse failure. It also keeps url
            // definitely assigned for the check below.
            try {
                final Map<String, String> params = gson.fromJson(body, typeMap.getType());
                url = params.get("url");
            } catch (Exception ex) {
                Log.e(LOG_TAG, ex.getMessage(), ex);
                return "";
            }
            if (!TextUtils.isEmpty(url)) {
                final Uri uri = Uri.parse(url);
                if (!isWebUri(uri)) {
                    Log.w(LOG_TAG, "unsupported url scheme: " + uri.getScheme());
                    return "";
                }
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // CATEGORY_BROWSABLE limits matches to activities that declare themselves
                    // browsable.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    // If no app can handle the intent, startActivity throws
                    // ActivityNotFoundException, which is logged.
                    source.startActivity(intent);
                } catch (Exception ex) {
                    Log.e(LOG_TAG, ex.getMessage(), ex);
                    return "";
                }
            }
        }
        return "";
    }

    private static boolean isWebUri(Uri uri) {
        final String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
