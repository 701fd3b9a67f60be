/*
 * Shows a fixed web article in a full-screen WebView with JavaScript enabled. The back icon closes
 * the screen.
 */
package com.cylelor.trade.detail.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cylelor.app.activitystack.R;

public class StudyActivity extends Activity{

    private WebView webView;

    private ImageView backButton;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_study);
        webView = (WebView) findViewById(R.id.webview_study);
        // The article address is fixed in code, so changing the study page means editing this
        // line.
        webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzA4ODIyNjUwMg==&mid=511146426&idx=1&sn=4b945aae443810ee9285518163de0f42&chksm=0baeb6133cd93f05ac81a293bc9daaf4798e8d025570d2c21db502c4b4d505477299673185f2&mpshare=1&scene=1&srcid=1105YsVbAT8oMf6UmLBmj0nD&from=groupmessage&isappinstalled=0#wechat_redirect");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        backButton = (ImageView) findViewById(R.id.iv_back);
        // Back only finishes this activity and returns to the screen that started it, such as the
        // Level2 offer screen.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }



}
