/*
 * Contract for one named operation: getName gives the key it answers to, and handle takes a
 * WebView and a text body and returns a text reply.
 */
package com.cylelor.app.webview.jsapi;

import android.content.Context;
import android.webkit.WebView;

/**
 * Js API处理器
 */
public interface JsApiHandler {
    String getName();

    String handle(Context context, WebView webView, String body);
}
