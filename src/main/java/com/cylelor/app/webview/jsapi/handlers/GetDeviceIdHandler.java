/*
 * Replies with a device id taken from an injected provider; the context, WebView and body are not
 * used.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 获取设备id
 *
 */
public class GetDeviceIdHandler implements JsApiHandler {

    /**
     * May be null, in which case handle replies with an empty string instead of an id.
     */
    private DeviceIdProvider deviceIdProvider;

    public GetDeviceIdHandler(DeviceIdProvider deviceIdProvider) {
        this.deviceIdProvider = deviceIdProvider;
    }

    @Override
    public String getName() {
        return "getDeviceId";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        return deviceIdProvider != null ? deviceIdProvider.getDeviceId() : "";
    }

    public interface DeviceIdProvider {
        /**
         * 获取设备id
         *
         * @return 设备id
         */
        String getDeviceId();
    }
}
