/*
 * Shows a web page in a WebView with JavaScript and built-in zoom turned on. The address and an
 * optional screen title come from the starting intent. A loading dialog stays up until the client
 * reports the page finished, and links open inside the same view.
 */
package com.wellebex.winner.application.hsactivity.trade.rongzidaxin;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.trade.base.abstractclass.TradeAccountActivity;

public class TradeHtmlActivity extends TradeAccountActivity {

    private WebView webView;
    private String activityTitle = null;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.html_activity);
        webView = (WebView) findViewById(R.id.help_contents);
        WebViewClient webViewClient = new HtmlViewClient();
        webView.setWebViewClient(webViewClient);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true); //启用JavaScript
        s.setBuiltInZoomControls(true);//启动内置的缩放装置
        String url = getIntent().getStringExtra("key_url");
        activityTitle = getIntent().getStringExtra("activity_title_key");

        // When the intent carries no "key_url" extra, a fixed default address is loaded instead.
        if (url == null) {
            url = "http://www.baidu.com";
        }

        showLoadingDialog();
        webView.loadUrl(url);
    }

    @Override
    public CharSequence getTitleText() {
        // A title passed in the intent replaces the inherited one; without it the base title is
        // used.
        return activityTitle == null ? super.getTitleText() : activityTitle;
    }

    private final class HtmlViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {

            dismissLoadingDialog();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the link in this view and returning true keeps navigation inside the
            // activity rather than handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

}
