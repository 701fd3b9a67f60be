package com.wellebex.hybrid.plugin;

import android.content.Intent;
import android.view.View;

import com.wellebex.hybrid.HybridWebView;

import org.json.JSONArray;

/**
 * A plugin that JavaScript calls by service name. The plugin manager of the web view creates it on
 * the first call, hands it the page and the web view, runs its actions and sends their results to
 * the JavaScript callbacks.
 */
public abstract class CallbackContext {

	protected HybridContext host;

	protected HybridWebView webView;

	/** The view that holds the web view (the HybridView of the page). */
	protected View hostView;

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	public void setContext(HybridContext ctx) {
		this.host = ctx;
	}

	public void setView(HybridWebView webView, View hostView) {
		this.webView = webView;
		this.hostView = hostView;
	}

	/**
	 * True when the action runs on the calling thread and its result is returned to the call at
	 * once.
	 */
	public boolean isSynch(String action) {
		return false;
	}

	/**
	 * True when the plugin answers this action itself on the calling thread, as with isSynch.
	 */
	public boolean handlesAction(String action) {
		return false;
	}

	/**
	 * A message posted through the web view; by default it goes to handleEvent.
	 */
	public Object onMessage(String id, Object data) {
		return handleEvent(id, data);
	}

	public Object handleEvent(String id, Object data) {
		return null;
	}

	/**
	 * True when the plugin has taken care of the URL and the web view must not load it.
	 */
	public boolean onOverrideUrlLoading(String url) {
		return false;
	}

	public void onResume(boolean multitasking) {
	}

	public void onPause(boolean multitasking) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void sendResult(PluginResult result, String callbackId) {
		if (webView != null && callbackId != null) {
			webView.sendJavascript(result.toCallbackString(callbackId));
		}
	}
}
