/*
 * A minimal PresenterContract.Presenter for embedded web views. Only getWebViewClient builds
 * anything: a WebViewClientImpl bound to the context and web view given to the constructor. Every
 * other getter returns null and every setter or action does nothing, so callers get no chrome
 * client, headers, title, URLs or JavaScript context from it.
 */
package com.cylelor.app.xf.webview.presenter;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.webview.internal.WebViewClientImpl;

import java.util.Map;

public class WebViewPresenter implements PresenterContract.Presenter {

    private Context context;
    private WebView webView;

    public WebViewPresenter(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void setShareDescription(String description) {

    }

    @Override
    public void setInitialUrl(String url) {

    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // A null chrome client is passed straight on to callers such as WebViewBuilder.
        return null;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // Builds a new client on each call instead of reusing one.
        return new WebViewClientImpl(context, webView);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public String getPageUrl() {
        return null;
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public String getInitialUrl() {
        return null;
    }

    @Override
    public AbstractJavaScriptContext getJavaScriptContext() {
        return null;
    }

    @Override
    public String getShareDescription() {
        return null;
    }

    @Override
    public void share() {

    }

    @Override
    public void showFontSizeDialog() {

    }

    @Override
    public void goBack() {

    }

}
