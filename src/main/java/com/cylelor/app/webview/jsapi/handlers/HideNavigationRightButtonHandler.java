/*
 * Forwards the "hideNavigationRightButton" call to a listener supplied at construction. The body
 * is ignored and the reply is always an empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 隐藏页面右上方按钮
 */
public class HideNavigationRightButtonHandler implements JsApiHandler {
    /**
     * Optional; when it is null the call does nothing.
     */
    private HideNavigationRightButtonListener listener;

    public HideNavigationRightButtonHandler(HideNavigationRightButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "hideNavigationRightButton";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (listener != null) {
            listener.onHide();
        }
        return "";
    }

    /**
     * Invoked once per call, with no arguments.
     */
    public interface HideNavigationRightButtonListener {
        void onHide();
    }
}
