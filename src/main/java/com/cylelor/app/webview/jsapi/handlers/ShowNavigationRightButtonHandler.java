/*
 * Passes the page's body to a listener as the right-hand button's title when
 * "showNavigationRightButton" is called. The reply is always empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 显示页面右上方按钮
 *
 */
public class ShowNavigationRightButtonHandler implements JsApiHandler {
    /**
     * Optional; when null, the call does nothing.
     */
    private NavigationRightButtonListener listener;

    public ShowNavigationRightButtonHandler(NavigationRightButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "showNavigationRightButton";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (listener != null) {
            // The body is passed through unchecked, so the listener may receive an empty or null
            // title.
            listener.onShow(body);
        }
        return "";
    }

    public interface NavigationRightButtonListener {
        void onShow(String title);
    }
}
