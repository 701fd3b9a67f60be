/*
 * Passes the "reload" call to an optional listener, which performs the reload. The body is ignored
 * and the reply is always empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

public class ReloadHandler implements JsApiHandler {
    /**
     * Null means the call does nothing.
     */
    private ReloadListener listener;

    public ReloadHandler(ReloadListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "reload";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (listener != null) {
            listener.onReload();
        }
        return "";
    }

    public interface ReloadListener {
        void onReload();
    }
}
