/*
 * Serves pledgeSuccessOpenMyFinancial. It broadcasts a refresh for the financial view and finish
 * actions for the fund pages, then starts MyFinancialActivity and finishes the calling activity,
 * which must therefore be an Activity.
 */
package com.cylelor.common.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.MyFinancialActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 我的理财
 */
public class PledgeSuccessOpenMyFinancialHandler implements JsApiHandler {
    private Activity activity;

	@Override
	public String getName() {
		return "pledgeSuccessOpenMyFinancial";
	}

	@Override
	public String handle(Context context, WebView webView, String params) {
	    activity = (Activity) context;
        //发送广播让页面刷新
        context.sendBroadcast(new Intent(
                "com.cylelor.app.xf.MyFinancialView.Refresh"));
        // The finish actions are those of the home variant minus MyFinancialActivity's own, so the
        // screen being refreshed stays open.
        context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundPosition.Finish"));
        context.sendBroadcast(new Intent("com.cylelor.app.financial.FundPledgeAgree_finish"));
        context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish"));
        context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundActivity.Finish"));

        Intent intent = new Intent();
        intent.setClass(context, MyFinancialActivity.class);
        // With CLEAR_TOP, any activities above an existing MyFinancialActivity in the task are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        activity.finish();
		return "";
	}
}
