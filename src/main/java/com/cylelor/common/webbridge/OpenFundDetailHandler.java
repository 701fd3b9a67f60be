/*
 * Serves openFundDetail. It parses params as a JSON object of strings and reads fundCode, sends
 * two analytics events, and opens the fund detail activity with that code as an extra.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.OpenFundDetailActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.utilities.base.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class OpenFundDetailHandler implements JsApiHandler {
	@Override
	public String getName() {
		return "openFundDetail";
	}

	@Override
	public String handle(Context context, WebView webView, String params) {
        // Sent before parsing, so it is recorded even when params is not valid JSON.
        Analytics.onEvent("900034");

		String jsonStr = params;
		// Values must be JSON strings. A missing fundCode key gives null, which still goes into
		// the event map and the intent.
		Map<String, String> map = new Gson().fromJson(jsonStr , (new TypeToken<Map<String, String>>() {}).getType());
		String fund_code = map.get("fundCode");
        //详情页按钮点击 start
        Map<String, String> mapValue = new HashMap<String, String>();
        mapValue.put("PageSource", "MessagePage");
        mapValue.put("ProductType", "FundType");
        mapValue.put("ProductCode", fund_code);

        Analytics.trackEventWithParams("900003",mapValue);
        //详情页按钮点击 end
		Intent intent = new Intent();
		intent.setClass(context, OpenFundDetailActivity.class);
		intent.putExtra("fundCode", fund_code);
		context.startActivity(intent);
		return "";
	}
}
