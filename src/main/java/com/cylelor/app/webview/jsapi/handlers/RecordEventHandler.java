/*
 * Records an analytics event with the key, segmentation and sum that BaseEventHandler parses from
 * the body. Calls without a key are dropped, and the reply is always empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.model.EventParams;
import com.cylelor.utilities.base.Analytics;

public final class RecordEventHandler extends BaseEventHandler {

    @Override
    public String getName() {
        return "recordEvent";
    }

    @Override
    public String handle(Context context, WebView webView, String body) {
        final EventParams evt = parseEvent(body);
        if (!TextUtils.isEmpty(evt.getKey())) {
            Analytics.trackEventWithValue(evt.getKey(), evt.getSegmentation(), evt.getSum());
        }
        return "";
    }
}
