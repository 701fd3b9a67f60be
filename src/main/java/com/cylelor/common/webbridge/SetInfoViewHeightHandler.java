/*
 * Serves setInforViewHeight by passing the page's reported height, as the raw params string, to a
 * callback given at construction. The callback runs only below API level 19 (KitKat). On newer
 * versions, or with a null callback, the call is accepted and ignored.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * hybrid页面根据实际高度设置webView高度
 */
public class SetInfoViewHeightHandler implements JsApiHandler {

    /**
     * Callback for setInforViewHeight
     */
    public interface HeightCallback {
        void onHeightSet(String height);
    }

    private HeightCallback callback;

    public SetInfoViewHeightHandler(HeightCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getName() {
        return "setInforViewHeight";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        if (callback != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            callback.onHeightSet(params);
        }
        return "";
    }
}
