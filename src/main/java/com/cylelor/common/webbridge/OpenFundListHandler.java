/*
 * Serves openFundList by recording an analytics event and opening the fund list activity; params
 * is ignored.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.OpenFundActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.utilities.base.Analytics;

import java.util.HashMap;
import java.util.Map;

public class OpenFundListHandler implements JsApiHandler {
	@Override
	public String getName() {
		return "openFundList";
	}

	@Override
	public String handle(Context context, WebView webView, String params) {
        //在线开放式基金按钮点击 start
        Map<String, String> mapValue = new HashMap<String, String>();
        // The button name recorded is the same as the bridge name returned by getName.
        mapValue.put("buttonName", "openFundList");
        Analytics.trackEventWithParams("900050",mapValue);
        //在线开放式基金按钮点击 end
		Intent intent = new Intent();
		intent.setClass(context, OpenFundActivity.class);
		context.startActivity(intent);
		return "";
	}
}
