/*
 * Answers "login" by asking RegistrationGate for a logged-in session, and calls the page's
 * loginSuccess() function when that returns true.
 */
package com.cylelor.common.webbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.xf.route.RegistrationGate;

public class LoginHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "login";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        // context must be an Activity; the reply is empty whether or not the login succeeded.
        if (RegistrationGate.ensureLoggedIn((Activity) context, true)) {
            webView.loadUrl("javascript:loginSuccess()");
        }
        return "";
    }
}
