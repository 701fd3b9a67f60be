package com.cylelor.app.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cylelor.app.webview.activity.WebViewUiConfig;

import java.util.Map;

/**
 * The app's web view: the view its presenter drives (PresenterContract.View2), loading pages with
 * the presenter's headers.
 */
public class FZWebView extends WebView implements PresenterContract.View2 {

    private PresenterContract.Presenter presenter;
    private WebViewUiConfig webViewUiConfig;

    public FZWebView(Context context) {
        super(context);
    }

    public FZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(PresenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public WebView getWebView() {
        return this;
    }

    @Override
    public WebViewUiConfig getWebViewUIConfig() {
        return webViewUiConfig;
    }

    public void setWebViewUiConfig(WebViewUiConfig webViewUiConfig) {
        this.webViewUiConfig = webViewUiConfig;
    }

    /**
     * Loads url as the page's first address, with the presenter's headers when it has any.
     */
    public void loadPage(String url) {
        Map<String, String> headers = null;
        if (presenter != null) {
            presenter.setInitialUrl(url);
            headers = presenter.getHeaders();
        }
        if (headers != null) {
            loadUrl(url, headers);
        } else {
            loadUrl(url);
        }
    }
}
