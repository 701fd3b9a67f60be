/*
 * Serves pledgeSuccessOpenHomeFinancial. It broadcasts finish actions for the fund pages, opens
 * the main screen on its financial tab and finishes the calling activity. The context must be an
 * Activity, because it is cast and then finished.
 */
package com.cylelor.common.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

public class PledgeSuccessOpenHomeFinancialHandler implements JsApiHandler {
	private Activity activity;

	@Override
	public String getName() {
		return "pledgeSuccessOpenHomeFinancial";
	}

	@Override
	public String handle(Context context, WebView webView, String params) {
		activity = (Activity) context;
		//发送广播关闭相关页面
        context.sendBroadcast(new Intent("com.cylelor.app.financial.FundPledgeAgree_finish"));
	    // sendBroadcast returns without waiting for receivers, so the pages may close after the
	    // new screen has started.
	    context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundDetailActivity.Finish"));
		context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundActivity.Finish"));
		context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundPosition.Finish"));
		context.sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialActivity.Finish"));
		//打开首页
		Intent intent = new Intent();
		intent.setClass(activity, HsMainActivity.class);
		// CLEAR_TOP closes the activities above an existing main screen in the task instead of
		// stacking another one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("home_tab_id", "financial");	
		context.startActivity(intent);
		activity.finish();
		return "";
	}
}
