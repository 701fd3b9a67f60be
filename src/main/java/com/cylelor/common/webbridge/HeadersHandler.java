/*
 * Answers "getHeaders" with a JSON object of request header values built from device information
 * and the login history.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.utilities.device.DeviceInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HeadersHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "getHeaders";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("User-Agent", DeviceInfo.getUserAgent(context, true));
        data.put("Op-Station", DeviceInfo.getDeviceInfo(context));
        data.put("DeviceID", DeviceInfo.getImei(context));
        // The "token" entry carries the current user name exactly as LoginHistoryManager returns
        // it.
        data.put("token", LoginHistoryManager.getInstance().getCurrentUserName());
        return new Gson().toJson(data);
    }
}
