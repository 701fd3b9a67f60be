package com.wellebex.hybrid.api;

import android.content.Intent;

import com.wellebex.hybrid.HybridWebView;

public abstract class Plugin implements IPlugin{
	public Hybrid hybrid;
	public HybridWebView webView;
	
	public Object onMessage(String id, Object data) {
		return null;
	}
	public void setContext(Hybrid hybrid) {
		this.hybrid = hybrid;
	}

	public void setView(HybridWebView webView) {
		this.webView = webView;
	}
	
	public void onResume(boolean multitasking) {}

	public void onPause(boolean multitasking) {}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {}

	public boolean onOverrideUrlLoading(String url) {return false;}
	
	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}
	public boolean isSynch(String action) {
		return false;
	}
	
	public void sendJavascript(String statement) {
		webView.sendJavascript(statement);
	}

	/**
	 * Call the Cangle's success callback for this plugin.
	 * 
	 * @param pluginResult
	 *            The result to return.
	 * @param callbackId
	 *            The callback id used when calling back into JavaScript.
	 */
	public void success(PluginResult pluginResult, String callbackId) {
		webView.sendJavascript(pluginResult.toSuccessCallbackString(callbackId));;
	}

	/**
	 * Call the Cangle's error callback for this plugin.
	 * 
	 * @param pluginResult
	 *            The result to return.
	 * @param callbackId
	 *            The callback id used when calling back into JavaScript.
	 */
	public void error(PluginResult pluginResult, String callbackId) {
		webView.sendJavascript(pluginResult.toErrorCallbackString(callbackId));
	}

}
