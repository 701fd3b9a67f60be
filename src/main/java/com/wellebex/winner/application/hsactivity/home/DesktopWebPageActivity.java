/*
 * Loads the address stored under "desktop_weburl" in the application's data cache into a WebView
 * with JavaScript and zoom enabled, and keeps every link inside it. The title is the name of
 * function entry "2-15" when the function map has one; otherwise it is a fixed label.
 */
package com.wellebex.winner.application.hsactivity.home;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.data.function.FunctionConfig;

public class DesktopWebPageActivity extends WinnerBaseActivity {
	
	private WebView webView;

	@Override
	public void initContent(Bundle savedInstanceState) {
		this.setContentView(R.layout.desktop_webpage_activity);
		this.webView = (WebView) this.findViewById(R.id.desktop_webview);
		
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		
		String url = WinnerApplication.getInstance().getDataCache().getValue("desktop_weburl");
		this.webView.loadUrl(url);
	}
	
	@Override
	public CharSequence getTitleText() {
		FunctionConfig.FunctionEntry entry = WinnerApplication.getInstance().getDataRepository().getFunctionMap().get("2-15");
		if(entry != null) {
			return entry.getName();
		} else {
			return "URL跳转";
		}
	}

}
