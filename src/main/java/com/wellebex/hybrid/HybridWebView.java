package com.wellebex.hybrid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.hybrid.plugin.HybridContext;
import com.wellebex.hybrid.util.QueryParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The web view of a hybrid page: JavaScript on, its plugins in pluginManager, the white list of
 * HybridConfig, and the query parameters of the loaded page for the page-context plugin.
 */
@SuppressLint("SetJavaScriptEnabled")
public class HybridWebView extends WebView {

	private final HybridContext ctx;

	public PluginManager pluginManager;

	public String baseUrl;

	private final List<Pattern> whiteList = new ArrayList<Pattern>();

	private final Map<String, String[]> parameters = new HashMap<String, String[]>();

	public HybridWebView(HybridContext ctx) {
		super(ctx.getActivity());
		this.ctx = ctx;
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		String list = HybridConfig.getInstance().getWhiteList();
		if (list != null) {
			for (String pattern : list.split(",")) {
				pattern = pattern.trim();
				if ("*".equals(pattern)) {
					whiteList.add(Pattern.compile(".*"));
				} else if (pattern.length() > 0) {
					String host = pattern.replaceFirst("^https?://", "");
					whiteList.add(Pattern.compile("^https?://([^/?#@]*\\.)?" + Pattern.quote(host) + (host.endsWith("/") ? "" : "(?=[:/?#]|$)")));
				}
			}
		}
		pluginManager = new PluginManager(this, ctx);
	}

	@Override
	public void loadUrl(String url) {
		if (url != null && !url.startsWith("javascript:")) {
			parameters.clear();
			QueryParser.parseQuery(parameters, Uri.parse(url).getEncodedQuery());
		}
		super.loadUrl(url);
	}

	/**
	 * Runs a JavaScript statement in the page, on the UI thread.
	 */
	public void sendJavascript(final String statement) {
		post(new Runnable() {
			public void run() {
				HybridWebView.super.loadUrl("javascript:" + statement);
			}
		});
	}

	/**
	 * Sends a message to the plugins, then to the page.
	 */
	public Object postMessage(String id, Object data) {
		Object answer = pluginManager.postMessage(id, data);
		Object pageAnswer = ctx.handleMessage(id, data);
		return answer != null ? answer : pageAnswer;
	}

	public boolean isUrlWhiteListed(String url) {
		for (Pattern pattern : whiteList) {
			if (pattern.matcher(url).find()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens a URL: in another application when openExternal is set, otherwise in this view, after
	 * clearing its history when clearHistory is set.
	 */
	public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
		if (clearHistory) {
			clearHistory();
		}
		if (openExternal) {
			ctx.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			loadUrl(url);
		}
	}

	/**
	 * Goes one page back; false when there is no page to go back to.
	 */
	public boolean backHistory() {
		if (canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}

	/**
	 * The query parameter of the loaded page as {"name": name, "value": value}; several values
	 * come as an array, and an absent one as "".
	 */
	public JSONObject getParameter(String name) throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("name", name);
		String[] values = parameters.get(name);
		if (values == null || values.length == 0) {
			ret.put("value", "");
		} else if (values.length == 1) {
			ret.put("value", values[0]);
		} else {
			JSONArray array = new JSONArray();
			for (String value : values) {
				array.put(value);
			}
			ret.put("value", array);
		}
		return ret;
	}
}
