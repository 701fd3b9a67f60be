/*
 * Bridge object exposed to a WebView's JavaScript: when the page calls complete(), the hosting
 * activity either restarts the account-opening flow or closes, depending on two KhConfig checks.
 */
package com.jalvirex.mobile.account.open.fragment.base.model;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cylelor.app.kh.config.KhConfig;
import com.jalvirex.mobile.account.open.OpenAccountActivity;

public class JsObject {

    private Context context;

    public JsObject(Context context) {
        super();
        this.context = context;
    }

    /**
     * Without this annotation the page's script cannot call the method on Android 4.2 and later.
     */
    @JavascriptInterface
    public void complete() {
        // A context that is not an Activity makes complete() do nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (KhConfig.isCaDt(activity) || KhConfig.isCaKt(activity)) {
                OpenAccountActivity.restart(activity);
            } else {
                activity.finish();
            }
        }
    }

}
