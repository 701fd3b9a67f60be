package com.cylelor.trade.news.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;
import com.wellebex.winner.util.StringUtils2;

public class AdviceNewsDetailActivity extends Activity {

    private Resources res;
    WinnerWebView newsDetailWebView;
    TextView title;
    private RelativeLayout relativeLayout;
    private ImageView btnBack;
    /**
     * Starts empty so the equals checks below never run on null when the "titleString" extra is
     * absent.
     */
    String titleString = "";

    /**
     * Applies the title bar colours and back icon, looked up by name through ResourceManager.
     */
    private void changeResult() {
        relativeLayout.setBackgroundColor(ResourceManager.getColorValue("ANDRelativeLayoutBg"));
        title.setTextColor(ResourceManager.getColorValue("ANDTitle"));
        btnBack.setImageResource(ResourceManager.getResourceId("ANDBtnBack"));
    }

    /**
     * Web history takes priority; the activity closes only when the WebView cannot go back.
     */
    private void onBack() {
        if (newsDetailWebView != null && newsDetailWebView.canGoBack()) {
            newsDetailWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Null or empty titles are ignored. If the current title text is a Hong Kong code, any new
     * title replaces it.
     */
    private void setTitle(String str) {
        if (str != null && !"".equals(str)) {
            if (StringUtils2.isHkCode(title.getText().toString())) {
                title.setText(str);
            } else {
                // 404加载失败时保留加载失败之前的文本
                if (!"404 Not Found".equals(str)) {
                    title.setText(str);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advice_news_detail_activity);
        res = getResources();
        relativeLayout = (RelativeLayout) findViewById(R.id.advice_News_Detail_Activity_Title);
        final Intent intent = getIntent();
        LinearLayout layout = (LinearLayout) findViewById(R.id.content_layout);
        title = (TextView) findViewById(com.facebook.react.R.id.title);
        newsDetailWebView = (WinnerWebView) findViewById(R.id.news_detail);
        // This default colour is replaced by bg_white when "supportBlack" is true.
        newsDetailWebView.setBackgroundColor(ResourceManager.getColorValue("quoteBackGround"));
        btnBack = (ImageView) findViewById(R.id.back_button);
        // "supportBlack" defaults to false when absent, which keeps the plain white layout
        // background.
        if (intent != null && intent.getBooleanExtra("supportBlack", false)) {
            layout.setBackgroundColor(ResourceManager.getColorValue("bg_white"));
            relativeLayout.setBackgroundColor(ResourceManager.getColorValue("ANDRelativeLayoutBg"));
            title.setTextColor(ResourceManager.getColorValue("bg_14171a"));
            btnBack.setImageResource(ResourceManager.getResourceId("back_btn_black"));
            newsDetailWebView.setBackgroundColor(ResourceManager.getColorValue("bg_white"));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.bg_white));
        }

        final ImageView ivTitleImg = (ImageView) findViewById(R.id.iv_title_img);


        // JavaScript and DOM storage are enabled for the web pages. The wide viewport and overview
        // mode fit each page to the screen width.
        newsDetailWebView.getSettings().setJavaScriptEnabled(true);
        newsDetailWebView.getSettings().setSupportZoom(true);
        newsDetailWebView.getSettings().setDomStorageEnabled(true);
        newsDetailWebView.getSettings().setAllowFileAccess(true);
        newsDetailWebView.getSettings().setUseWideViewPort(true);
        newsDetailWebView.getSettings().setBuiltInZoomControls(true);
        newsDetailWebView.getSettings().setLoadWithOverviewMode(true);
        newsDetailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        newsDetailWebView.requestFocus();

        newsDetailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On each page load the title is rebuilt. The three known tab names keep their
                // fixed label; any other page shows its own document title.
                if (intent != null) {
                    if (intent.getStringExtra("titleString") != null) {
                        titleString = intent.getStringExtra("titleString");
                        ivTitleImg.setVisibility(View.VISIBLE);
                    }
                    if (titleString.equals(getString(R.string.my_stock_news))) {
                        setTitle(getString(R.string.my_stock_news));
                    } else if (titleString.equals(getString(R.string.my_stock_ad))) {
                        setTitle(getString(R.string.my_stock_ad));
                    } else if (titleString.equals(getString(R.string.my_stock_report))) {
                        setTitle(getString(R.string.my_stock_report));
                    } else {
                        setTitle(view.getTitle());
                    }
                }
            }

            // Returning true stops the WebView from handling the link itself. The URL is then
            // loaded into this same view. The title set here is the current page's, taken before
            // the new page loads.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //这里是在点击了Webview中的项目之后进行的操作
                if (url != null && !url.equals("android://back")) {
                    setTitle(view.getTitle());
                    newsDetailWebView.loadUrl(url);
                } else {
                    finish();
                }
                return true;
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // The three known tab names each choose a tab icon and label. Any other value uses the
        // "title" extra. The icon is shown only when "titleString" was supplied.
        if (intent != null) {
            if (intent.getStringExtra("titleString") != null) {
                titleString = intent.getStringExtra("titleString");

                ivTitleImg.setVisibility(View.VISIBLE);
            }
            if (titleString.equals(getString(R.string.my_stock_news))) {
                ivTitleImg.setBackgroundResource(R.drawable.my_stock_light_tab_news);
                title.setText(getString(R.string.my_stock_news));
            } else if (titleString.equals(getString(R.string.my_stock_ad))) {
                ivTitleImg.setBackgroundResource(R.drawable.my_stock_light_tab_ad);
                title.setText(getString(R.string.my_stock_ad));
            } else if (titleString.equals(getString(R.string.my_stock_report))) {
                ivTitleImg.setBackgroundResource(R.drawable.my_stock_light_tab_report);
                title.setText(getString(R.string.my_stock_report));
            } else {
                title.setText(intent.getStringExtra("title"));
            }
            newsDetailWebView.loadUrl(intent.getStringExtra("url"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it walks web history instead of closing the activity at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
