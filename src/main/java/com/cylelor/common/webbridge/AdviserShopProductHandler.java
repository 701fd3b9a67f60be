/*
 * Answers "goToAdviserShopByProductId" by opening the product detail screen for the product id in
 * params, and returns the parsed params serialized back to JSON.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.xf.shop.product.detail.ShopProductDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class AdviserShopProductHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "goToAdviserShopByProductId";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        // params must be a JSON object of string values. Its "productid" key, for example
        // {"productid":"42"}, becomes the "shop_product_id" extra, and the same object is
        // returned.
        Map<String, String> m = new Gson().fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        String productid = m.get("productid");
        Intent intent = new Intent();
        intent.setClass(context, ShopProductDetailActivity.class);
        intent.putExtra("shop_product_id", productid);
        intent.putExtra("SHOP_NEXT_ACTIVITY_ID", "jump_to_shop_product");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return new Gson().toJson(m);
    }
}
