/*
 * Shows the help page in a JavaScript-enabled WebView, built from the address stored under the
 * SERVER_ADDRESS metadata key plus the path "robo/help". The WebViewClient keeps every followed
 * link inside this view and makes the view visible once a page finishes loading.
 */
package com.cylelor.app.xf.robo.advisor.pages.homehelp.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.base.BaseActivity;
import com.cylelor.utilities.device.DeviceInfo;

public class ZntgHelpActivity extends BaseActivity {

  private WebView webView;
  private TextView titleView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zntg_help);
    webView = (WebView) findViewById(R.id.help_webview);
    titleView = (TextView) findViewById(R.id.tv_title_name);
    titleView.setText(R.string.help_central);
    String address = DeviceInfo.getMetaData(this,"SERVER_ADDRESS");
    WebSettings setting = webView.getSettings();
    // The default encoding is set to UTF-8 so pages that declare no charset are read that way.
    setting.setDefaultTextEncodingName("UTF-8");

    setting.setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This loads the link here and returns true, so navigation stays in this WebView instead
        // of passing the URL to another app.
        view.loadUrl(url);
        return true;
      }
    });
    // The address is joined to the path with no separator, so it must end with a slash.
    String url = address + "robo/help";
    webView.loadUrl(url);
  }
}
