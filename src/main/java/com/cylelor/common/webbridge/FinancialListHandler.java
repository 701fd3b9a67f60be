/*
 * Answers "financeList" by opening the financial recommendation screen; params are ignored and the
 * reply is empty.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.FinancialRecommendActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;

public class FinancialListHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "financeList";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Intent intent = new Intent();
        intent.setClass(context, FinancialRecommendActivity.class);
        // No intent flags are set here, unlike the CLEAR_TOP used by the shop handlers.
        context.startActivity(intent);
        return "";
    }
}
