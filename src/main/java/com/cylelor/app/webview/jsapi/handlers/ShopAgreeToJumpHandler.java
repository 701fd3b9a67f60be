/*
 * On the "shopAgreeToJump" call, looks up the AgreeContract service in ComponentManager and calls
 * onAgree on it. The body is ignored and the reply is empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.contract.AgreeContract;
import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 同意后跳转
 *
 */
public final class ShopAgreeToJumpHandler implements JsApiHandler {
    /**
     * Looks the service up again on every call, keyed by the contract's simple class name. When
     * nothing is registered under that name, it logs and returns null.
     */
    private AgreeContract getKhWebViewService() {
        final ComponentManager componentManager = ComponentManager.getInstance();
        final AgreeContract khWebViewService =
                (AgreeContract) componentManager.getService(AgreeContract.class.getSimpleName());
        if (khWebViewService == null) {
            Log.e("ShopAgreeEventHandler", "addEventHandler: KhWebViewService is null!");
        }
        return khWebViewService;
    }

    @Override
    public String getName() {
        return "shopAgreeToJump";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        final AgreeContract khWebViewService = getKhWebViewService();
        // A missing service makes the call a no-op for the page, apart from the log entry.
        if (khWebViewService != null) {
            khWebViewService.onAgree();
        }
        return "";
    }
}
