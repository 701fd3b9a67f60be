package com.wellebex.winner.application.hsactivity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;

/**
 * The page that shows the result of binding a WeChat account: it loads the address given in the
 * extra "url", and its script reports a successful binding through WxResultJsInterface
 * (window.wxResult.bindSuccess()), which closes the page with RESULT_OK.
 */
public class WxResultPageActivity extends WinnerBaseActivity {

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	public void initContent(Bundle savedInstanceState) {
		WebView webView = new WebView(this);
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new WxResultJsInterface(this), "wxResult");
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}
}
