/*
 * Declares the callbacks a live page host receives: network errors, full-screen custom views shown
 * and hidden, and finished page loads.
 */
package com.cylelor.app.live.webview;

import android.view.View;
import android.webkit.WebChromeClient;

public class LiveViewCallbacks {
    public static interface LiveViewListener {
        void onNetworkError();

        void showCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

        void hideCustomView();

        void onPageLoaded();
    }
}
