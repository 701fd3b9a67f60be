/*
 * Answers "openAccount" by opening the account-opening screen and returning an empty string.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;

public class OpenAccountHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "openAccount";
    }

    @Override
    public String handle(Context context, WebView webView, String params) {
        Intent intent = new Intent();
        // CLEAR_TOP closes any screens above an existing instance of this screen instead of
        // stacking on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, XFKaihuActivity.class);
        context.startActivity(intent);
        return "";
    }
}
