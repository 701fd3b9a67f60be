/*
 * Begins an analytics event named by the body's key. Segmentation and sum are parsed by the base
 * class but not used here. Bodies without a key are ignored, and the reply is empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.model.EventParams;
import com.cylelor.utilities.base.Analytics;

public final class StartEventHandler extends BaseEventHandler {

    @Override
    public String getName() {
        return "startEvent";
    }

    @Override
    public String handle(Context context, WebView webView, String body) {
        final EventParams evt = parseEvent(body);
        if (!TextUtils.isEmpty(evt.getKey())) {
            Analytics.beginEvent(evt.getKey());
        }
        return "";
    }
}
