/*
 * Parses title and content from a JSON body and passes them to a share listener. Empty bodies are
 * skipped, and the reply is always an empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.Map;

public class SetShareHandler implements JsApiHandler {
    private ShareListener listener;

    public SetShareHandler(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "setShare";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (!TextUtils.isEmpty(body)) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final com.google.gson.reflect.TypeToken<Map<String, String>> typeMap = new com.google.gson.reflect.TypeToken<Map<String, String>>() {};
            // No exception is caught here, so Gson errors from malformed JSON propagate out of
            // handle to its caller.
            final Map<String, String> params = gson.fromJson(body, typeMap.getType());

            // Missing keys give null, which is passed to the listener unchanged.
            String title = params.get("title");
            String content = params.get("content");

            if (listener != null) {
                listener.onShare(title, content);
            }
        }
        return "";
    }

    public interface ShareListener {
        void onShare(String title, String content);
    }
}
