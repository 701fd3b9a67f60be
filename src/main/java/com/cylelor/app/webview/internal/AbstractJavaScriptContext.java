package com.cylelor.app.webview.internal;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The object pages reach as "nativeObject": handleMsgWithParam(method, param) runs the handler
 * registered under that name, and the older one-purpose calls go to the LegacyJsDelegate.
 */
public abstract class AbstractJavaScriptContext {

    private static final String TAG = AbstractJavaScriptContext.class.getSimpleName();

    /**
     * The older calls pages make by name, answered by the container that opened the page.
     */
    public interface LegacyJsDelegate {
        String getUserInfo();

        void saveUserInfo(String key, String value);

        void notifyEvent(String type, String name, String data);

        void closeWindow();

        void onPageBack();

        void onPageExit();

        void onActivityEvent();
    }

    protected final Context context;
    protected final WebView webView;
    protected final List<JsApiHandler> eventHandlers = new ArrayList<>();
    private boolean handlersBuilt;

    protected AbstractJavaScriptContext(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * Fills eventHandlers; runs once, before the first call from the page.
     */
    protected abstract void buildEventHandlerList();

    protected LegacyJsDelegate getLegacyJsHandlerDelegate() {
        return null;
    }

    /**
     * Runs the handler named method with param as its body and returns its answer; "" when no
     * handler has that name. A later handler of the same name wins, so containers can replace
     * defaults.
     */
    @JavascriptInterface
    public String handleMsgWithParam(String method, String param) {
        JsApiHandler found = null;
        synchronized (eventHandlers) {
            if (!handlersBuilt) {
                handlersBuilt = true;
                buildEventHandlerList();
            }
            for (JsApiHandler handler : eventHandlers) {
                if (handler.getName().equals(method)) {
                    found = handler;
                }
            }
        }
        if (found == null) {
            Log.w(TAG, "handleMsgWithParam: no handler for " + method);
            return "";
        }
        return found.handle(context, webView, param);
    }

    @JavascriptInterface
    public String getUserInfo() {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        return delegate != null ? delegate.getUserInfo() : "";
    }

    @JavascriptInterface
    public void saveUserInfo(String key, String value) {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.saveUserInfo(key, value);
        }
    }

    @JavascriptInterface
    public void notifyEvent(String type, String name, String data) {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.notifyEvent(type, name, data);
        }
    }

    @JavascriptInterface
    public void closeWindow() {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.closeWindow();
        }
    }

    @JavascriptInterface
    public void onPageBack() {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.onPageBack();
        }
    }

    @JavascriptInterface
    public void onPageExit() {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.onPageExit();
        }
    }

    @JavascriptInterface
    public void onActivityEvent() {
        final LegacyJsDelegate delegate = getLegacyJsHandlerDelegate();
        if (delegate != null) {
            delegate.onActivityEvent();
        }
    }

    @JavascriptInterface
    @Override
    public String toString() {
        return "nativeObject";
    }
}
