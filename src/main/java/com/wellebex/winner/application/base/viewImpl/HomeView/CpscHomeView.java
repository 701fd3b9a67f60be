/*
 * Hosts one WebView page. Construction configures the view, loads a home address read from the
 * application's data cache and queues a helper check. The back key either moves back through web
 * history or clears cookies and asks to exit.
 */
package com.wellebex.winner.application.base.viewImpl.HomeView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.WinnerApplication;

public class CpscHomeView extends BasePage {
	private WebView webView;

	public CpscHomeView(Context context, String title, Bundle bundle) {
		super(context, title, bundle);
		bindListeners();
	}

	@Override
	protected void bindListeners() {
		((Activity) context).requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = (LinearLayout) inflater.inflate(R.layout.cpsc_home_activity, null);
		webView = (WebView) findChildView(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new CpscWebViewClient());
		webView.addJavascriptInterface(new CpscJsInterface(context), "cpschome");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不缓存
		String homeUrl = WinnerApplication.getInstance().getDataCache().getString("web_url_home");
		webView.loadUrl(homeUrl);
		Handler handler = new Handler();
		// Posting defers the helper setup and check until after the current message. initHelper is
		// called before getHelper in the same run.
		handler.post(new Runnable() {
			public void run() {
				WinnerApplication.getInstance().initHelper();
				WinnerApplication.getInstance().getHelper().checkAndShow((Activity) context);
			}
		});
	}

	@Override
	protected void initViews() {
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String url = webView.getUrl();
			// Goes back only when there is history and the last path segment is not index; e.g.
			// .../news/detail goes back, while .../index falls through. A URL with no slash is
			// compared whole, since lastIndexOf gives -1.
			if (webView.canGoBack() && url != null && !(url.substring(url.lastIndexOf("/") + 1, url.length()).equals("index"))) {
				webView.goBack();
				return true;
			} else {
				// At the index page or with no history, cookies are cleared before the exit
				// dialog. The sync call flushes the removal, and returning false leaves the key
				// unconsumed.
				CookieSyncManager.createInstance(context);
				CookieManager.getInstance().removeAllCookie();
				CookieSyncManager.getInstance().sync();
				WinnerApplication.getInstance().showExitDialog((Activity) context);
			}
		}
		return false;
	}

	public class CpscJsInterface {
		private Context context;

		public CpscJsInterface(Context context) {
			super();
			this.context = context;
		}
	}

	private final class CpscWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
