/*
 * Asks a listener to show the share dialog when the page calls "showShareDialog". The body is
 * ignored and the reply is always empty.
 */
package com.cylelor.app.webview.jsapi.handlers;

import android.content.Context;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;

public class ShowShareDialogHandler implements JsApiHandler {

    /**
     * Optional; a null listener turns the call into a no-op.
     */
    private ShareDialogListener listener;

    public ShowShareDialogHandler(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "showShareDialog";
    }

    @Override
    public String handle(Context source, WebView webView, String body) {
        if (listener != null) {
            listener.onShowDialog();
        }
        return "";
    }

    public interface ShareDialogListener {
        void onShowDialog();
    }
}
