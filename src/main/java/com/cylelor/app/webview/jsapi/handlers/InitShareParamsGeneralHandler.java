/*
 * Reads share parameters from a JSON body and hands them to a listener. The flow matches
 * InitShareParamsHandler, with a different call name and log tag. The body is expected to be a
 * flat object whose shareUrl, shareTitle, shareDesc and shareImageUrl values are read, and the
 * reply is always an empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.Map;

public class InitShareParamsGeneralHandler implements JsApiHandler {

    private GeneralShareParamsListener listener;

    public InitShareParamsGeneralHandler(GeneralShareParamsListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "initShareParamsGeneral";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (!TextUtils.isEmpty(body)) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final com.google.gson.reflect.TypeToken<Map<String, String>> typeMap = new com.google.gson.reflect.TypeToken<Map<String, String>>() {};
            try {
                // Keys that are missing come back as null and are passed on as null. Nested
                // objects or malformed JSON make Gson throw, which is caught below and only
                // logged, so the listener is not called.
                final Map<String, String> params = gson.fromJson(body, typeMap.getType());
                final String shareUrl = params.get("shareUrl");
                final String shareTitle = params.get("shareTitle");
                final String shareDesc = params.get("shareDesc");
                final String shareImageUrl = params.get("shareImageUrl");
                if (listener != null) {
                    // The argument order is title, desc, url, image, which differs from the order
                    // in which the keys were read.
                    listener.onShareParams(shareTitle, shareDesc, shareUrl, shareImageUrl);
                }
            } catch (Exception ex) {
                Log.e("InitShareParamsGeneralE", ex.getMessage(), ex);
            }
        }
        return "";
    }

    public interface GeneralShareParamsListener {
        void onShareParams(String title, String desc, String url, String imageUrl);
    }
}
