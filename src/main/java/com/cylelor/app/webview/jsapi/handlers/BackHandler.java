/*
 * Handles the "back" call by closing the hosting activity with RESULT_OK. The body is ignored and
 * the reply is always an empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 关闭WebView
 *
 */
public final class BackHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "back";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        // Only an Activity context can be finished; a null or non-Activity context makes the call
        // a no-op.
        if (source != null && source instanceof Activity) {
            final Activity activity = (Activity) source;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        return "";
    }
}
