/*
 * Hosts the page opened after the last pledge agreement, with a presenter that copies each
 * received page title into the screen title. The presenter's goBack and the system back key both
 * just finish the activity.
 */
package com.cylelor.app.financial.activity;

import android.webkit.WebView;

import com.cylelor.app.webview.BaseWebViewPresenter;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

public class FundPledgeWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void initPresenter() {
        presenter = new ExtendWebViewPresenter(this, webView) {
            @Override
            protected BaseWebViewPresenter.TitleListener getTitleListener() {
                return new BaseWebViewPresenter.TitleListener() {
                    @Override
                    protected void onReceivedTitle2(WebView webView, String title) {
                        updateTitle(title);
                    }
                };
            }

            @Override
            public void goBack() {
                FundPledgeWebViewActivity.this.finish();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // The base back handling is not called; this screen simply closes.
        finish();
    }
}
