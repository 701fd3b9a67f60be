/*
 * WebView that loads only addresses matching a whitelist of regular expressions and shows a
 * bundled 404 page for anything else. Each constructor installs the page and chrome clients and
 * the JavaScript settings. It then compiles the comma-separated whitelist from HybridConfig into
 * urlPatterns. loadUrl asks isUrlAllowed, which remembers matches, to choose between the URL and
 * the error page.
 */
package com.wellebex.winner.application.hsactivity.hybird;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.hybrid.HybridConfig;
import com.wellebex.winner.data.config.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class WinnerWebView extends WebView {

	private ArrayList<Pattern> urlPatterns = new ArrayList<Pattern>();
	/**
	 * Holds only positive results. A rejected URL is not stored, so it is tested against every
	 * pattern again on the next call.
	 */
	private HashMap<String, Boolean> urlMatchCache = new HashMap<String, Boolean>();
	private WinnerWebViewClient pageClient;
	private TitleChromeClient chromeClient;
	private Context context;
	private String currentUrl;

	public WinnerWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSettings();
		loadWhiteList();
	}

	public WinnerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
		loadWhiteList();
	}

	public WinnerWebView(Context context) {
		super(context);
		this.context = context;
		initSettings();
		loadWhiteList();
	}

	private void initSettings() {
		pageClient = new WinnerWebViewClient(context, this);
		chromeClient = new TitleChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100 && pageFinishedListener != null) {
					pageFinishedListener.onPageFinished();
				}
			}
		};

		setWebViewClient(pageClient);
		setWebChromeClient(chromeClient);

		getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= 21) {
			getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		@SuppressWarnings("deprecation")
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);		
		settings.setBuiltInZoomControls(true);
		addJavascriptInterface(new JsFunction(context), "action");

	}

	/**
	 * Every entry is added with subdomain matching. With no list configured no pattern is added,
	 * so every non-null URL goes to the error page.
	 */
	private void loadWhiteList() {
		String whiteListStr = HybridConfig.getInstance().getWhiteList();
		if (whiteListStr != null) {
			String[] whiteList = whiteListStr.split(",");
			for (int i = 0; i < whiteList.length; i++) {
				addUrlPattern(whiteList[i], true);
			}
		}
	}

	public void addUrlPattern(String urlRegex, boolean matchSubdomains) {
		// Each call first adds a pattern for the configured server address, once per entry. This
		// line sits outside the try, so the pattern is added even when the entry fails to compile.
		urlPatterns.add(Pattern.compile("^https?://" + UrlConfig.serverAddress));
		try {
			if (urlRegex.compareTo("*")==0) {
				urlPatterns.add(Pattern.compile(".*"));
			} else if (matchSubdomains) {
				if (urlRegex.startsWith("http")) {
					urlPatterns.add(Pattern.compile("^https?://([^/?#@:\\\\]*\\.)?" + Pattern.quote(urlRegex.replaceFirst("^https?://", "")) + (urlRegex.endsWith("/") ? "" : "(?=[:/?#]|$)")));
				} else {
					urlPatterns.add(Pattern.compile("^https?://([^/?#@:\\\\]*\\.)?" + Pattern.quote(urlRegex) + (urlRegex.endsWith("/") ? "" : "(?=[:/?#]|$)")));
				}
			} else {
				if (urlRegex.startsWith("http")) {
					// Without subdomain matching the entry is used as a raw regex, and its scheme
					// becomes an anchored http-or-https prefix.
					urlPatterns.add(Pattern.compile(urlRegex.replaceFirst("https?://", "^https?://")));
				} else {
					urlPatterns.add(Pattern.compile("^https?://" + urlRegex));
				}
			}
		} catch (Exception e) {
			// A malformed entry is only logged and dropped; the other patterns still load.
			e.printStackTrace();
		}
	}

	public boolean isUrlAllowed(String url) {
		Boolean flag = urlMatchCache.get(url);
		if (flag == null) {
			Iterator<Pattern> iterator = urlPatterns.iterator();
			while (iterator.hasNext()) {
				// Uses find(), so a pattern matches anywhere unless it starts with ^. The ".*"
				// made from "*" matches every URL.
				if (iterator.next().matcher(url).find()) {
					urlMatchCache.put(url, true);
					return true;
				}
			}
		} else {
			return true;
		}

		return false;
	}

	@Override
	public void loadUrl(String url) {
		// Null goes straight to the superclass. The "winner_web_error" sentinel sent by the page
		// client, and any URL not allowed, both become the local 404 page.
		if (url != null && (url.equals("winner_web_error") || !isUrlAllowed(url))) {
			currentUrl = "file:///android_asset/web_error/404x.html";
		} else {
			currentUrl = url;
		}
		super.loadUrl(currentUrl);
	}

	/**
	 * Loads the current page again, as the error page's retry does.
	 */
	public void tryLoad() {
		reload();
	}

	private PageFinishedListener pageFinishedListener;

	public void setOnPageFinishedListener(PageFinishedListener l) {
		pageFinishedListener = l;
	}

	public interface PageFinishedListener {
		public void onPageFinished();
	}

	public void setTitleView(TextView view) {
		chromeClient.setTitleView(view);
	}
}
