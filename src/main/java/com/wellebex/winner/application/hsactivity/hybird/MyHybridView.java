/*
 * HybridView that routes page navigation through its own client. A link to the exit address
 * finishes the hosting activity, and any other link loads in the same view. The context passed to
 * the constructors must be an Activity, because the exit path casts it.
 */
package com.wellebex.winner.application.hsactivity.hybird;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.wellebex.hybrid.HybridChromeClient;
import com.wellebex.hybrid.HybridView;
import com.wellebex.hybrid.HybridWebView;
import com.wellebex.hybrid.HybridWebViewClient;

public class MyHybridView extends HybridView {
    Context context;

	public MyHybridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyHybridView(Context context) {
		super(context);
		this.context = context;
	}
 	/**
	 * 判断是否是返回地址
	 * @param url
	 * @return true:是返回地址或地址为空 false:不是返回地址
	 */
	private boolean isExitUrl(String url) {
		// Starts as true, so a null or empty URL counts as exit. Any other non-empty URL reaches
		// the second test, which compares the string with itself and so yields false.
		boolean isBack = true;
		if (!TextUtils.isEmpty(url)) {
			if (url.equalsIgnoreCase("http://exit.example/")) {
				Log.i(this.getClass().getSimpleName(), url + " exit this page wf");
			} else if (url.equalsIgnoreCase(url)) {
				isBack = false;
			}
		}
		return isBack;
	}

	@Override
	public void initWebView(HybridWebView webView, HybridWebViewClient webViewClient, HybridChromeClient chromeClient) {
		// The webViewClient argument is not used; an anonymous client built around this view takes
		// its place. The chrome client is passed through unchanged.
		super.initWebView(webView, new HybridWebViewClient(this,webView) {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isExitUrl(url)) {
					((Activity) context).finish();
				} else {
					view.loadUrl(url);
				}
				// Returns true on both paths, so the WebView never loads the link on its own.
				return true;
			}

		},chromeClient);
	}
}
