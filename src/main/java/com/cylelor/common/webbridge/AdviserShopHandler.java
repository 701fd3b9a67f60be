/*
 * Answers "goToAdviserShop" by opening the shop home screen and returning an empty string; params
 * are ignored.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;

public class AdviserShopHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "goToAdviserShop";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Intent intent = new Intent();
        intent.setClass(context, ShopHomeActivity.class);
        // CLEAR_TOP closes any screens above an existing shop home in the task instead of stacking
        // on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return "";
    }
}
