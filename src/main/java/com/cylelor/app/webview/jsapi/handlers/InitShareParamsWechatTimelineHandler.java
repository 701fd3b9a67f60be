/*
 * Reads title, url and image from a JSON body for the timeline share target and passes them to its
 * listener. It works like the other share-parameter handlers, minus the description. Every path
 * replies with an empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.Map;

public class InitShareParamsWechatTimelineHandler implements JsApiHandler {

    private WechatTimelineShareListener listener;

    public InitShareParamsWechatTimelineHandler(WechatTimelineShareListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "initShareParamsWechatTimeline";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (!TextUtils.isEmpty(body)) {
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            final com.google.gson.reflect.TypeToken<Map<String, String>> typeMap = new com.google.gson.reflect.TypeToken<Map<String, String>>() {};
            try {
                // Gson yields a map of strings; a missing key gives null. Malformed JSON, or a
                // literal null body that leads to a NullPointerException, is caught and logged
                // below.
                final Map<String, String> params = gson.fromJson(body, typeMap.getType());
                final String shareUrl = params.get("shareUrl");
                final String shareTitle = params.get("shareTitle");
                final String shareImageUrl = params.get("shareImageUrl");
                if (listener != null) {
                    // shareDesc is not read here even if the page sends it, because the callback
                    // takes only three values.
                    listener.onWechatTimelineParams(shareTitle, shareUrl, shareImageUrl);
                }
            } catch (Exception ex) {
                Log.e("InitShareParamsWechatTi", ex.getMessage(), ex);
            }
        }
        return "";
    }

    public interface WechatTimelineShareListener {
        void onWechatTimelineParams(String title, String url, String imageUrl);
    }
}
