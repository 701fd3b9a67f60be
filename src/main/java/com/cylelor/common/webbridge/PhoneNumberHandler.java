/*
 * Answers "getPhoneNumber" with the telephone number stored by LoginHistoryManager.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.webview.jsapi.JsApiHandler;

public class PhoneNumberHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "getPhoneNumber";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        String phone = LoginHistoryManager.getInstance().getTelephone();
        // A missing number becomes an empty string, so the page never receives null.
        if (phone == null) {
            phone = "";
        }
        return phone;
    }
}
