/*
 * Answers "finishPledgeAgreeWebView" by closing the calling activity and opening the fund pledge
 * web view at the URL held in MyFinancialActivity.autoFundUrl.
 */
package com.cylelor.common.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.FundPledgeWebViewActivity;
import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;

public class FinishPledgeHandler implements JsApiHandler {

    private Activity activity;

    @Override
    public String getName() {
        return "finishPledgeAgreeWebView";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        // The context must be an Activity, or the cast throws. finish() only marks the activity to
        // close, so the startActivity below still runs from it.
        activity = (Activity) context;
        activity.finish();
        Intent intent = new Intent();
        intent.setClass(context, FundPledgeWebViewActivity.class);
        intent.putExtra("url", MyFinancialActivity.autoFundUrl);
        context.startActivity(intent);
        activity.finish();
        return "";
    }
}
