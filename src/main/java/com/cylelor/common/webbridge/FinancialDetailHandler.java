/*
 * Answers "financeDetail" by logging analytics events for the product code in params and then
 * opening the financial detail screen for that product.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.financial.activity.FinancialDetailActivity;
import com.cylelor.app.financial.util.AccountUtil;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class FinancialDetailHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "financeDetail";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        // params is read as a JSON object of strings. Only "productCode" is used, and it is both
        // tracked and passed on as the "productId" extra.
        Map<String, String> m = new Gson().fromJson(params, new TypeToken<Map<String, String>>() {
        }.getType());
        String productCode = m.get("productCode");
        Map<String, String> messageMap = new HashMap<String, String>();
        messageMap.put("PageSource", "MessagePage");//sourcePage
        messageMap.put("ProductType", "FinanceType");
        messageMap.put("ProductCode", productCode); //productCode
        // This event is logged for every product before navigation happens.
        Analytics.trackEventWithParams("900003", messageMap);
        // Only this one product code adds a second event, which carries the device id, the current
        // account and a fixed source label.
        if ("D10003".equals(productCode)) {
            Map<String, String> messageMap1 = new HashMap<String, String>();
            messageMap1.put("deviceId", DeviceInfo.getImei(context));//deviceId
            messageMap1.put("clientId", AccountUtil.getCurrentAccount());//clientId
            messageMap1.put("source", "FinanceSubject");
            Analytics.trackEventWithParams("900052", messageMap1);
        }
        Intent intent = new Intent();
        intent.setClass(context, FinancialDetailActivity.class);
        intent.putExtra("productId", productCode);
        context.startActivity(intent);
        return "";
    }
}
