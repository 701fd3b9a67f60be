/*
 * Copies the raw body text to the system clipboard as an unlabeled plain-text clip. An empty body
 * leaves the clipboard unchanged, and the reply is always empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

/**
 * 剪贴板
 *
 */
public class PasteboardHandler implements JsApiHandler {
    @Override
    public String getName() {
        return "pasteboard";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (!TextUtils.isEmpty(body)) {
            final ClipboardManager cm = (ClipboardManager) source.getSystemService(Context.CLIPBOARD_SERVICE);
            // The whole body is copied exactly as sent, with no JSON parsing.
            cm.setPrimaryClip(ClipData.newPlainText(null, body));
        }
        return "";
    }
}
