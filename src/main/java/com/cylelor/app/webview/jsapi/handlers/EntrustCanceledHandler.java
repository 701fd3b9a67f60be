/*
 * Answers the "entrustCanceled" call by sending two broadcasts so their receivers can refresh,
 * then replies with an empty string.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

public class EntrustCanceledHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "entrustCanceled";
    }

    @Override
    public String handle(Context context, WebView webView, String s) {
        // The body is ignored; this only notifies receivers registered for the refresh actions.
        context.sendBroadcast(new Intent("com.cylelor.app.xf.OpenFundPosition.Refresh"));
        // Both are plain action intents with no extras, so each receiver decides on its own what
        // to reload.
        context.sendBroadcast(new Intent("com.cylelor.app.xf.MyFinancialView.Refresh"));
        return "";
    }
}
