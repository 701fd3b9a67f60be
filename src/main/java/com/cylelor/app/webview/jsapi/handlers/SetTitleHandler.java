/*
 * Sends the body text, used directly as the title, to a title listener. The reply is always an
 * empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 设置标题栏文字
 *
 */
public class SetTitleHandler implements JsApiHandler {

    private TitleListener listener;

    public SetTitleHandler(TitleListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "setTitle";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        // An empty body skips the call, so a page cannot set an empty title through this handler.
        if (!TextUtils.isEmpty(body) && listener != null) {
            listener.onTitle(body);
        }
        return "";
    }

    public interface TitleListener {
        void onTitle(String title);
    }
}
