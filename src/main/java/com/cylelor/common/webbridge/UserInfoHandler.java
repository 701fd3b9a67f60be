/*
 * Answers "getUserInfo" with a JSON object holding the current user's token and crmAuth values.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserInfoHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "getUserInfo";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        UserInfo2 currentUser = LoginHistoryManager.getInstance().getCurrentUser();
        String token = "";
        String crmAuth = "";
        // With no current user, both values stay empty strings, giving {"token":"","crmAuth":""}.
        if (currentUser != null) {
            token = currentUser.getToken();
            crmAuth = currentUser.getCrmAuth();
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("token", token);
        data.put("crmAuth", crmAuth);
        return new Gson().toJson(data);
    }
}
