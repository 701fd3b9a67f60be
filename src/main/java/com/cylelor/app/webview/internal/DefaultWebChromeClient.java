package com.cylelor.app.webview.internal;

import android.webkit.WebChromeClient;

/**
 * The chrome client of pages that need no title or progress handling.
 */
public class DefaultWebChromeClient extends WebChromeClient {
}
