package com.wellebex.hybrid;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.hybrid.plugin.HybridContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page events of a HybridWebView: start and finish of a page and load errors go to its plugins
 * and page as messages, and a URL a plugin takes care of is not loaded.
 */
public class HybridWebViewClient extends WebViewClient {

	protected HybridContext ctx;

	protected HybridWebView webView;

	public HybridWebViewClient(HybridContext ctx, HybridWebView webView) {
		this.ctx = ctx;
		this.webView = webView;
	}

	public void setWebView(HybridWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return webView.pluginManager.onOverrideUrlLoading(url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		webView.postMessage("onPageStarted", url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webView.postMessage("onPageFinished", url);
		webView.postMessage("spinner", "stop");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		JSONObject data = new JSONObject();
		try {
			data.put("errorCode", errorCode);
			data.put("description", description);
			data.put("url", failingUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		webView.postMessage("onReceivedError", data);
	}
}
