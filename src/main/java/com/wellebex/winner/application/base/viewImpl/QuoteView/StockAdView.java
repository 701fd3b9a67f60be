/*
 * Shows a web page of announcements for the user's saved stocks. initView loads the saved stock
 * list, builds the announcement URL from it and inflates the layout. It then sets up the WebView's
 * settings and client and loads the URL. onKeyDown sends Back into the page's history first,
 * before the parent layout handles it.
 */
package com.wellebex.winner.application.base.viewImpl.QuoteView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cylelor.mystock.view.StockInformationActivity;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.news.model.NewsUrlFactory;
import com.cylelor.trade.stock.model.FZWebViewClient;

/**
 * 显示个股公告的view
 *
 */
public class StockAdView extends LinearLayout {

    private Context context;
    /**
     * Created in initView from the inflated layout. onKeyDown needs it to exist.
     */
    private WebView stockViewWebView;

    public StockAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(2130969152, this, true);

        stockViewWebView = (WebView) v.findViewById(2131692006);
        stockViewWebView.setBackgroundColor(ResourceManager.getColorValue("quoteBackGround"));
        // Must run before StockInformationActivity.mStocks is read, because the URL is built from
        // that list.
        StockInformationActivity.loadMyStocks();
        String newsURL = NewsUrlFactory.myStockAnnouncementUrl(StockInformationActivity.mStocks);

        WebSettings webSettings = stockViewWebView.getSettings();
        // The client gets the skin and a title string before it is attached to the WebView.
        FZWebViewClient wvcClient = new FZWebViewClient(context, true);
        wvcClient.setSkin();
        wvcClient.setNewsTitle(context.getString(2131297204));
        // 设置Javascript
        webSettings.setJavaScriptEnabled(true);
        // 让WebView能够获取到图片显示（默认为：true）
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用Dom Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        stockViewWebView.setVerticalScrollBarEnabled(false);

        stockViewWebView.setWebViewClient(wvcClient);

        // Turning off focus in both modes keeps key focus from moving into the WebView.
        stockViewWebView.setFocusable(false);
        stockViewWebView.setFocusableInTouchMode(false);

        stockViewWebView.loadUrl(newsURL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back steps back through the page's history while there is any. After that, the key goes
        // to the normal parent handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && stockViewWebView.canGoBack()) {
            stockViewWebView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
