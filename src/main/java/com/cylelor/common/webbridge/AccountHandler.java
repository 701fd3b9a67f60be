/*
 * Answers the "getAccount" bridge call with the account of the first user in the login history,
 * ignoring params.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.ArrayList;

public class AccountHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "getAccount";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        ArrayList<UserInfo2> lst = LoginHistoryManager.getInstance().getHistoryUsers();
        String account = "";
        // An empty string is returned when the history is null or empty, or when its first entry
        // is null.
        if (lst != null && !lst.isEmpty()) {
            UserInfo2 user = lst.get(0);
            if (user != null) {
                account = user.getAccount();
            }
        }
        return account;
    }
}
