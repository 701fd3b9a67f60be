package com.cylelor.trade.stock.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.trade.news.view.AdviceNewsDetailActivity;
import com.cylelor.utilities.statistics.AnalyticsUtil;

public class FZWebViewClient extends WebViewClient {
    /**
     * When true, the WebView's current title is forwarded as the title extra.
     */
    private boolean transferTitle;
    private boolean supportBlack;
    /**
     * Sent as the titleString extra only when non-null.
     */
    private String indexString;
    private Context mContext;

    public FZWebViewClient(Context context) {
        this.supportBlack = false;
        this.indexString = null;
        this.transferTitle = false;
        this.mContext = context;
    }

    public void setSkin() {
        this.supportBlack = true;
    }

    public FZWebViewClient(Context context, boolean TransferTitleFlag) {
        this.supportBlack = false;
        this.indexString = null;
        this.transferTitle = false;
        this.mContext = context;
        this.transferTitle = TransferTitleFlag;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("winner_web_error");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL goes to the base class with null arguments and skips the activity launch.
        if (url == null) {
            return super.shouldOverrideUrlLoading((WebView) null, (String) null);
        }
        if (url.equals("android://back")) {
            if (view.canGoBack()) {
                view.goBack();
            }
        } else if (!url.startsWith("android://")) {
            // The page title picks which analytics event is counted. Any other title counts
            // nothing but still opens the activity.
            String title = view.getTitle();
            if ("新闻".equals(title)) {
                AnalyticsUtil.onEvent(this.mContext, "stock_detail_bottom_tab_news_item_click_count");
            } else if ("公告".equals(title)) {
                AnalyticsUtil.onEvent(this.mContext, "stock_detail_bottom_tab_gonggao_item_click_count");
            } else if ("研报".equals(title)) {
                AnalyticsUtil.onEvent(this.mContext, "stock_detail_bottom_tab_yanbao_item_click_count");
            }
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.putExtra("supportBlack", this.supportBlack);
            if (this.transferTitle) {
                intent.putExtra("title", view.getTitle());
            }
            if (this.indexString != null) {
                intent.putExtra("titleString", this.indexString);
            }
            intent.setClass(this.mContext, AdviceNewsDetailActivity.class);
            this.mContext.startActivity(intent);
        }
        // Returning true tells the WebView the URL was handled, so it never navigates by itself
        // for a non-null URL.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public void setNewsTitle(String indexString) {
        this.indexString = indexString;
    }
}
