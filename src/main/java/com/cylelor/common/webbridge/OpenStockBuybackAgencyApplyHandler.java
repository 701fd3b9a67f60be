/*
 * Serves openStockBuybackAgencyApply by passing a fixed route and an intent carrying FinancePage
 * set to true to ActivityNavigator.navigateAfterLogin; params is ignored.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.wellebex.winner.util.ActivityNavigator;

public class OpenStockBuybackAgencyApplyHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "openStockBuybackAgencyApply";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Intent intent = new Intent();
        intent.putExtra("FinancePage", true);
		ActivityNavigator.navigateAfterLogin(context,
				"1-21-11", intent);
        return "";
    }
}
