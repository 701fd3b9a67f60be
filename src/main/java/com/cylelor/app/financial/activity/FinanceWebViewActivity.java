/*
 * A web view screen whose title bar follows the loaded page. It installs an ExtendWebViewPresenter
 * whose title listener passes each received page title to updateTitle. Its page listener, after
 * the base handling, re-reads the finished page's title and applies it.
 */
package com.cylelor.app.financial.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.BaseWebViewPresenter;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

public class FinanceWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void initPresenter() {
        presenter = new ExtendWebViewPresenter(this, webView) {
            @Override
            protected BaseWebViewPresenter.TitleListener getTitleListener() {
                return new BaseWebViewPresenter.TitleListener() {
                    @Override
                    protected void onReceivedTitle2(WebView view, String title) {
                        updateTitle(title);
                    }
                };
            }

            @Override
            protected BaseWebViewPresenter.PageListener getPageListener() {
                return new BaseWebViewPresenter.PageListener() {
                    @Override
                    protected void onPageFinished2(WebView view, String url) {
                        super.onPageFinished2(view, url);
                        // Null views and empty titles are skipped, so a page without a title keeps
                        // the title already shown.
                        if (view != null) {
                            String title = view.getTitle();
                            if (!TextUtils.isEmpty(title)) {
                                updateTitle(title);
                            }
                        }
                    }
                };
            }
        };
    }
}
