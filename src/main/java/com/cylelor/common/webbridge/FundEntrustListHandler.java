/*
 * Answers "fundEntrustList" by opening the delegate detail screen for the fund code given in
 * params, and returns an empty string.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.DelegateDetailShowActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FundEntrustListHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "fundEntrustList";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        // params must be a JSON object of strings such as {"fundCode":"000001"}; if the key is
        // missing, a null extra is passed.
        Map<String, String> m = new Gson().fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        String fundCode = m.get("fundCode");
        Intent intent = new Intent();
        intent.setClass(context, DelegateDetailShowActivity.class);
        intent.putExtra("fundCode", fundCode);
        context.startActivity(intent);
        return "";
    }
}
