/*
 * Answers "goToXFJC" by opening StockPoolActivity with CLEAR_TOP, which closes screens above an
 * existing instance, and returns an empty string.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.stockpool.StockPoolActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;

public class StockPoolHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "goToXFJC";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Intent intent = new Intent();
        intent.setClass(context, StockPoolActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return "";
    }
}
