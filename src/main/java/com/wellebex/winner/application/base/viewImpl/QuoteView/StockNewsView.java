/*
 * A LinearLayout that loads a research report page for the current stock items into an embedded
 * WebView. The constructor inflates stock_news_view into this layout. It refreshes
 * StockInformationActivity's stock items, builds the URL from them, and hands page handling to an
 * AdviceWebViewClient. onKeyDown lets Back step through the WebView history before the default key
 * handling runs.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.cylelor.mystock.view.StockInformationActivity;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.url.NewsUrls;
import com.cylelor.trade.stock.model.AdviceWebViewClient;

public class StockNewsView extends LinearLayout {
	private Context context;
	private WebView webView;

	public StockNewsView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	private void initWebView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the views are added to this layout and inflate returns
		// this layout as root.
		View root = layoutInflater.inflate(R.layout.stock_news_view, this,
				true);

		webView = (WebView) root.findViewById(R.id.stock_view_web_view);

		webView.setBackgroundColor(ResourceManager.getColorValue("quoteBackGround"));

		// This must run before researchReport so that the URL is built from current items.
		StockInformationActivity.refreshStockItems();

		String url = NewsUrls
				.researchReport(StockInformationActivity.stockItems);

		WebSettings webSettings = webView.getSettings();

		// The client gets the title string below and enableSupportBlack before it is set on the
		// WebView.
		AdviceWebViewClient adviceWebViewClient = new AdviceWebViewClient(
				context, true);
		adviceWebViewClient.enableSupportBlack();
		adviceWebViewClient.setTitleString(context
				.getString(R.string.my_stock_report));
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(adviceWebViewClient);
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.loadUrl(url);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, Back goes to the previous page and the event is consumed.
		// Otherwise the layout's default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
