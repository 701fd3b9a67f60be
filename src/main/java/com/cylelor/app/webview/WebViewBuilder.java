/*
 * Configures an FZWebView. Optional setters store the clients and a JavaScript context. build
 * fills any unset ones with defaults, runs the initializer, installs both clients and exposes the
 * JavaScript context to page scripts as "nativeObject". Defaults are stored in fields on the first
 * build, so later builds reuse the same objects.
 */
package com.cylelor.app.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.internal.AbstractJavaScriptContext;
import com.cylelor.app.webview.internal.DefaultJavaScriptContext;
import com.cylelor.app.webview.internal.DefaultWebChromeClient;
import com.cylelor.app.webview.internal.DefaultWebViewClient;
import com.cylelor.app.webview.internal.WebViewInitializer;

public class WebViewBuilder {

  private Context context;
  private Context appContext;
  private WebChromeClient webChromeClient;
  private WebViewClient webViewClient;
  private AbstractJavaScriptContext javaScriptContext;

  /**
   * Protected so subclasses can set it before build; otherwise build creates a WebViewInitializer
   * from the original context.
   */
  protected WebViewInitializer initializer;

  public WebViewBuilder(Context context) {
    this.context = context;
    this.appContext = context.getApplicationContext();
  }

  public FZWebView build(FZWebView webView) {

    if (webViewClient == null) {
      webViewClient = new DefaultWebViewClient();
    }

    if (webChromeClient == null) {
      webChromeClient = new DefaultWebChromeClient();
    }

    if (initializer == null) {
      initializer = new WebViewInitializer(context);
    }

    if (javaScriptContext == null) {
      javaScriptContext = new DefaultJavaScriptContext(context, webView);
    }

    // The initializer runs before the clients and the bridge are attached.
    initializer.initialize(webView);

    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);

    //注入 JavaScript 脚本
    webView.removeJavascriptInterface("nativeObject");
    // The same name is removed just before this call, so building the same view again leaves a
    // single nativeObject binding.
    webView.addJavascriptInterface(javaScriptContext, "nativeObject");

    return webView;
  }

  /**
   * Setters return the builder for chaining and only take effect if called before build.
   */
  public WebViewBuilder setWebChromeClient(WebChromeClient client) {
    this.webChromeClient = client;
    return this;
  }

  public WebViewBuilder setWebViewClient(WebViewClient client) {
    this.webViewClient = client;
    return this;
  }

  public WebViewBuilder setJavaScriptContext(AbstractJavaScriptContext context) {
    this.javaScriptContext = context;
    return this;
  }
}
