/*
 * Declares the two sides of the web page screen. View2 exposes the WebView and UI config and
 * receives its presenter. Presenter supplies the WebView clients, headers and JavaScript context,
 * handles back, share and font-size actions, and reports page state. BaseWebViewPresenter
 * implements Presenter and calls View2.setPresenter from its constructor.
 */
package com.cylelor.app.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.activity.WebViewUiConfig;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;

import java.util.Map;

/**
 * Presenter 与 View 的契约定义
 */
public class PresenterContract {

  public interface View2 {
    void setPresenter(Presenter presenter);

    WebView getWebView();

    WebViewUiConfig getWebViewUIConfig();
  }

  public interface Presenter {
    void setProgress(int progress);

    void setShareDescription(String description);

    void setInitialUrl(String url);

    void goBack();

    WebChromeClient getWebChromeClient();

    WebViewClient getWebViewClient();

    Map<String, String> getHeaders();

    String getShareDescription();

    String getInitialUrl();

    String getPageTitle();

    String getPageUrl();

    AbstractJavaScriptContext getJavaScriptContext();

    void showFontSizeDialog();

    void share();
  }

}
