/*
 * Closes the hosting activity with RESULT_OK when the page calls "liveNoAgreeToList"; the body is
 * ignored and the reply is empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 非同意直接跳转需要关闭WebView
 *
 */
public final class LiveNoAgreeToListHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "liveNoAgreeToList";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        // Null or non-Activity contexts are left alone, and the call simply returns an empty
        // string.
        if (source != null && source instanceof Activity) {
            final Activity activity = (Activity) source;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        return "";
    }
}
