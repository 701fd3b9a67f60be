/*
 * Page client for WinnerWebView that turns load errors into the local error page and cancels the
 * load on any SSL error. A portal view address is handed to the activity registered as "1-18-5",
 * with the address in the "url" extra. The exit address finishes the hosting activity, so the
 * context must be an Activity.
 */
package com.wellebex.winner.application.hsactivity.hybird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.winner.util.ActivityNavigator;

@SuppressLint("NewApi")
public class WinnerWebViewClient extends WebViewClient {


	private Context context;
	private WinnerWebView webView;
	public WinnerWebViewClient(Context context,WinnerWebView webView) {
		this.context = context;
		this.webView = webView;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
		// Loads the sentinel that WinnerWebView.loadUrl swaps for its 404 page. Only a
		// WinnerWebView performs that mapping.
		view.loadUrl("winner_web_error");
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Any certificate problem stops the load instead of letting it continue.
		handler.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return super.shouldOverrideUrlLoading(null, (String) null);
		} else if (url.startsWith("https://portal.example/operation_web/view")) {
			Intent intent = new Intent();
			intent.putExtra("url", url);
			ActivityNavigator.navigateWithIntent(context, "1-18-5", intent);
			return true;
		} else if (url.equals("http://exit.example/")) {
			((Activity)context).finish(); 
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
 
}
