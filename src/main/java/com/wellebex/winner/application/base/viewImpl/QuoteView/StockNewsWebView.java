/*
 * Embeds a WebView that loads a news page built from the current stock items, inflated directly
 * into this LinearLayout. The constructor does all the setup, so loading starts as soon as the
 * view exists. The back key steps through the page history before normal key handling applies.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.StockInformationActivity;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.url.NewsUrls;
import com.cylelor.trade.stock.model.AdviceWebViewClient;

public class StockNewsWebView extends LinearLayout {
	private Context context;
	private WebView webView;

	public StockNewsWebView(Context context) {
		super(context);
		this.context = context;
		this.initWebView();
	}
	
	private void initWebView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes inflate return this view, so the LinearLayout cast is
		// valid.
		LinearLayout content = (LinearLayout) inflater.inflate(R.layout.stock_news_view, StockNewsWebView.this, true);
		webView = (WebView) content.findViewById(R.id.stock_view_web_view);
		webView.setBackgroundColor(ResourceManager.getColorValue("quoteBackGround"));
		// Refreshes the stock items before the news URL reads them.
		StockInformationActivity.refreshStockItems();
		String url = NewsUrls.news(StockInformationActivity.stockItems);
		WebSettings webSettings = webView.getSettings();
		// The client's title comes from the my_stock_news string. The client is fully set up
		// before it is attached to the WebView.
		AdviceWebViewClient client = new AdviceWebViewClient(context, true);
		client.enableSupportBlack();
		client.setTitleString(context.getString(R.string.my_stock_news));
		// The settings are applied before loadUrl so that the initial load uses them.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(client);
		// Neither touch nor key focus goes to the WebView.
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes to the previous page only when one exists. Otherwise the superclass's return
		// value is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
