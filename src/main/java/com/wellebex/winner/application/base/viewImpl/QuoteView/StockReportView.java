/*
 * A LinearLayout that holds a WebView showing a report page for the user's saved stocks. The URL
 * is built from StockInformationActivity.mStocks, so loadMyStocks has to run before it is read.
 * The Back key walks the page history first and only falls through to the default handling when
 * there is no history left.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cylelor.mystock.view.StockInformationActivity;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.model.NewsUrlFactory;
import com.cylelor.trade.stock.model.FZWebViewClient;

public class StockReportView extends LinearLayout {

    private WebView stockViewWebView;
    private Context context;

    public StockReportView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with attach set to true, so the layout becomes this view's child before the
        // WebView is looked up in it.
        stockViewWebView = (WebView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130969152, this, true).findViewById(2131692006);
        stockViewWebView.setBackgroundColor(ResourceManager.getColorValue("quoteBackGround"));
        // Fills mStocks, which the next line reads to build the URL.
        StockInformationActivity.loadMyStocks();
        String myStockReportUrl = NewsUrlFactory.myStockReportUrl(StockInformationActivity.mStocks);
        WebSettings webSettings = stockViewWebView.getSettings();
		// The client gets its skin and title before it is attached to the WebView below.
		FZWebViewClient mWebViewClient = new FZWebViewClient(context, true);
		mWebViewClient.setSkin();
		mWebViewClient.setNewsTitle(context.getString(2131297210));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true); // 可以读取文件缓存(manifest生效)
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        stockViewWebView.setVerticalScrollBarEnabled(false);
        stockViewWebView.setWebViewClient(mWebViewClient);
        stockViewWebView.setFocusable(false);
        stockViewWebView.setFocusableInTouchMode(false);
        // Loaded last, after the settings and client are in place, so the first page already uses
        // them.
        stockViewWebView.loadUrl(myStockReportUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && stockViewWebView.canGoBack()) {
            // Returning true consumes Back, so the host does not also close the screen.
            stockViewWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default behavior
        return super.onKeyDown(keyCode, event);
    }
}
