/*
 * Replies with the saved font size setting as text, read from the encrypted preference store named
 * "messageFontSize".
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;

/**
 * 获取字体大小设置
 *
 */
public class GetFontSizeHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "getFontSize";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        final SharedPreferences preferences = getPreferences(source.getApplicationContext());
        // The value is stored as a string; when none was saved, the reply is "0".
        return preferences.getString("fontSize", "0");
    }

    /**
     * Uses the application context, so the store does not hold on to the calling activity. Being
     * static, it can be called without a handler instance.
     */
    protected static SharedPreferences getPreferences(Context appContext) {
        return EncryptedSharedPreferences.getInstance(appContext, "messageFontSize");
    }
}
