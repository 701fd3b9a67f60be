/*
 * Answers "getBasicInfo" with a JSON object holding the device id, the first login-history
 * account, a session id, the app version and fixed "0" coordinates. handle stores the context it
 * receives in a field before calling the helpers, which all read that field.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.utilities.device.DeviceInfo;
import com.google.gson.Gson;

import stats.sdk.agent.core.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasicInfoHandler implements JsApiHandler {

    /**
     * Overwritten on every handle call, so the helpers always use the context from the latest
     * call.
     */
    private Context context;

    private String getClientId() {
        ArrayList<UserInfo2> lst = LoginHistoryManager.getInstance().getHistoryUsers();
        String account = "";
        if (lst != null && !lst.isEmpty()) {
            UserInfo2 user = lst.get(0);
            if (user != null) {
                account = user.getAccount();
            }
        }
        return account;
    }

    private String getDeviceId() {
        return DeviceInfo.getImei(context);
    }

    private String getAppVersion() {
        return DeviceInfo.getAppVersion(context);
    }

    private String getSessionId() {
        String sessionId = new SessionPrefs(context).getString("session_id", "");
        // When no session id is stored, one is built as the IMEI, a dash and the current time in
        // milliseconds. It is not saved here, so each such call yields a new value.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = DeviceInfo.getImei(context) + "-" + System.currentTimeMillis();
        }
        return sessionId;
    }

    @Override
    public String getName() {
        return "getBasicInfo";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {

        this.context = context;

        Map<String, String> data = new HashMap<String, String>();
        data.put("DeviceId", getDeviceId());
        data.put("ClientId", getClientId());
        data.put("SessionId", getSessionId());
        data.put("AppVersion", getAppVersion());
        data.put("Lng", "0");
        data.put("Lat", "0");
        return new Gson().toJson(data);
    }
}
