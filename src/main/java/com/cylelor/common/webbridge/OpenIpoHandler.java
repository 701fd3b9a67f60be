/*
 * Serves openIPO by handing an empty intent and a fixed route string to
 * ActivityNavigator.navigateTradeFlow; params and the web view are not used.
 */
package com.cylelor.common.webbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.wellebex.winner.util.ActivityNavigator;

public class OpenIpoHandler implements JsApiHandler {
	@Override
	public String getName() {
		return "openIPO";
	}

	@Override
	public String handle(Context context, WebView webView, String params) {
		Intent noIpoIntent = new Intent();
		// The route and both flags are passed through unchanged, and what they select is decided
		// inside ActivityNavigator.
		ActivityNavigator.navigateTradeFlow(context, "1-21-4-32-2",
				noIpoIntent, true, false);
		return "";
	}
}
