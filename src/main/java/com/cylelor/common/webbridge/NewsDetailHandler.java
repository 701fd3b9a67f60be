/*
 * Answers "openNewDetail" by opening the news detail screen with the url and title taken from
 * params.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.trade.news.view.AdviceNewsDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class NewsDetailHandler implements JsApiHandler {

    @Override
    public String getName() {
        return "openNewDetail";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        // params must be a JSON object of strings; if either key is absent, its extra is null.
        Map<String, String> m = new Gson().fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        String url = m.get("url");
        String title = m.get("title");

        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(context, AdviceNewsDetailActivity.class);
        context.startActivity(intent);
        return "";
    }
}
