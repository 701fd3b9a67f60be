package com.wellebex.hybrid;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellebex.hybrid.plugin.HybridContext;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The bridge from JavaScript to the plugins: prompt(args, "gap:" + [service, action,
 * callbackId]) runs the action; the prompt's answer is the result of a synchronous action.
 */
public class HybridChromeClient extends WebChromeClient {

	protected HybridContext ctx;

	protected HybridWebView webView;

	public HybridChromeClient(HybridContext ctx, HybridWebView webView) {
		this.ctx = ctx;
		this.webView = webView;
	}

	public void setWebView(HybridWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		if (defaultValue != null && defaultValue.startsWith("gap:")) {
			try {
				JSONArray call = new JSONArray(defaultValue.substring(4));
				String answer = webView.pluginManager.exec(call.getString(0), call.getString(1), call.getString(2), message);
				result.confirm(answer == null ? "" : answer);
			} catch (JSONException e) {
				result.cancel();
			}
			return true;
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
