/*
 * Registers the handlers every page of the container can call by name. The base class runs
 * buildEventHandlerList once, under its lock, on the first handleMsgWithParam call, and then looks
 * handlers up by name. When two handlers share a name, the last one added wins. So a subclass that
 * calls super and then appends its own handler overrides the default of that name.
 */
package com.cylelor.app.webview.internal;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.handlers.BackHandler;
import com.cylelor.app.webview.jsapi.handlers.EndEventHandler;
import com.cylelor.app.webview.jsapi.handlers.EntrustCanceledHandler;
import com.cylelor.app.webview.jsapi.handlers.GetDeviceIdHandler;
import com.cylelor.app.webview.jsapi.handlers.GetFontSizeHandler;
import com.cylelor.app.webview.jsapi.handlers.OpenBrowserHandler;
import com.cylelor.app.webview.jsapi.handlers.PasteboardHandler;
import com.cylelor.app.webview.jsapi.handlers.RecordEventHandler;
import com.cylelor.app.webview.jsapi.handlers.StartEventHandler;
import com.cylelor.app.webview.jsapi.handlers.StockDetailHandler;
import com.cylelor.utilities.device.DeviceInfo;

/**
 * The handlers every page gets: back, device id, font size, browser, pasteboard, analytics
 * events, entrust refresh and stock detail.
 */
public class DefaultJavaScriptContext extends AbstractJavaScriptContext {

    public DefaultJavaScriptContext(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    protected void buildEventHandlerList() {
        eventHandlers.add(new BackHandler());
        // The provider asks DeviceInfo.getImei for the id on each request, not when the list is
        // built, using the context given to the constructor.
        eventHandlers.add(new GetDeviceIdHandler(new GetDeviceIdHandler.DeviceIdProvider() {
            @Override
            public String getDeviceId() {
                return DeviceInfo.getImei(context);
            }
        }));
        eventHandlers.add(new GetFontSizeHandler());
        eventHandlers.add(new OpenBrowserHandler());
        eventHandlers.add(new PasteboardHandler());
        eventHandlers.add(new StartEventHandler());
        eventHandlers.add(new EndEventHandler());
        eventHandlers.add(new RecordEventHandler());
        eventHandlers.add(new EntrustCanceledHandler());
        eventHandlers.add(new StockDetailHandler());
    }
}
