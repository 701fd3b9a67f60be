/*
 * Keeps navigation out of an embedded page. A clicked link either steps back in the WebView
 * history or opens in AdviceNewsDetailActivity, carrying the options set on this client as Intent
 * extras. Clicks are counted through Analytics by page title, and certificate or load errors
 * cancel or replace the page.
 */
package com.cylelor.trade.stock.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.trade.news.view.AdviceNewsDetailActivity;
import com.cylelor.utilities.base.Analytics;

public class AdviceWebViewClient extends WebViewClient {

	private boolean showTitle = false;
	private boolean supportBlack = false;
	private Context context;
	private String titleString = null;

	public AdviceWebViewClient(Context context, boolean showTitle) {
		super();
		this.context = context;
		this.showTitle = showTitle;
	}

	/**
	 * One-way switch: once enabled, every opened detail page receives supportBlack as true.
	 */
	public void enableSupportBlack() {
		supportBlack = true;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (null == url) {
			return super.shouldOverrideUrlLoading(null, (String) null);
		}

		if (url.equals("android://back") && view.canGoBack()) {
			view.goBack();
		} else if (!url.startsWith("android://")) {
			// Counts the click under its own Analytics event when the current page title matches
			// one of three tab titles; any other title sends no event.
			String title = view.getTitle();
			if ("新闻".equals(title)) {
				Analytics.trackEvent(context, "stock_detail_bottom_tab_news_item_click_count");
			} else if ("公告".equals(title)) {
				Analytics.trackEvent(context, "stock_detail_bottom_tab_gonggao_item_click_count");
			} else if ("研报".equals(title)) {
				Analytics.trackEvent(context, "stock_detail_bottom_tab_yanbao_item_click_count");
			}
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("supportBlack", supportBlack);
			if (showTitle) {
				intent.putExtra("title", view.getTitle());
			}
			if (titleString != null) {
				intent.putExtra("titleString", titleString);
			}
			intent.setClass(context, AdviceNewsDetailActivity.class);
			context.startActivity(intent);
		}
		// Returning true for every non-null URL stops the WebView from loading it itself.
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancels the load on any certificate error instead of proceeding.
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Replaces the failed page by loading this fixed value into the same view.
		view.loadUrl("winner_web_error");
	}
}
