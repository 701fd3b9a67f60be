/*
 * Shows a titled page whose body is a WebView loading a fixed page path appended to the server
 * address stored in app settings under NEW_SHARE_SERVER_ADDRESS.
 */
package com.cylelor.trade.newshare.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.activitystack.R;
import com.cylelor.trade.common.BaseTradeActivity;
import com.cylelor.trade.newshare.view.NewShareTitleView;

public class NewShareSilkBagActivity extends BaseTradeActivity {
    private NewShareTitleView titleView;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_share_silk_bag_activity);
        initialize();
    }

    private void initialize() {
        titleView = (NewShareTitleView) findViewById(R.id.new_share_title);
        titleView.setTitle("打新锦囊");
        webView = (WebView) findViewById(R.id.webView_silk_bag);
        // JavaScript is enabled, and overview mode zooms the page out to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.loadUrl(AppSettings.getInstance().getString("NEW_SHARE_SERVER_ADDRESS") + "trade/view/new_stock_info.html");
    }
}
