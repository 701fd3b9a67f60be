/*
 * Displays one agreement read from the Parcelable "agreement" extra. The agreement's name becomes
 * the screen title and its URL is loaded in a WebView with JavaScript on, no cache and zoom
 * support. The activity finishes at once if the extra is missing.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.financial.AppResources.Id;
import com.cylelor.app.financial.AppResources.Layout2;
import com.cylelor.app.financial.model.Agreement;

public class AgreementActivity extends BaseFinancialActivity {

    private WebView webView;
    private WebSettings webSettings;
    private Agreement agreement;

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webView.loadUrl(agreement.getUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout2.activity_agreement);

        webView = (WebView) findViewById(Id.webView);

        Intent intent = getIntent();
        if (intent != null) {
            agreement = intent.getParcelableExtra("agreement");
        }
        // Covers both a missing intent and a missing extra. Returning here keeps initWebView from
        // calling getUrl on a null agreement.
        if (agreement == null) {
            finish();
            return;
        }
        setTitle(agreement.getName());
        initWebView();
    }
}
