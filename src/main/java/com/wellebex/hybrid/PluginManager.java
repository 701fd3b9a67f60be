package com.wellebex.hybrid;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.cylelor.utilities.log.Logger;
import com.wellebex.hybrid.plugin.CallbackContext;
import com.wellebex.hybrid.plugin.HybridContext;
import com.wellebex.hybrid.plugin.PluginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The plugins of one web view. Services are named in res/xml/plugins.xml
 * (&lt;plugin name="..." value="class"/&gt;); each is created on its first call or when a
 * message or page event is posted, and lives as long as the web view.
 */
public class PluginManager {

	private static final String TAG = PluginManager.class.getSimpleName();

	private final HybridContext ctx;
	private final HybridWebView webView;
	private final Map<String, String> services = new HashMap<String, String>();
	private final Map<String, CallbackContext> plugins = new LinkedHashMap<String, CallbackContext>();
	private final Set<String> failed = new HashSet<String>();

	public PluginManager(HybridWebView webView, HybridContext ctx) {
		this.webView = webView;
		this.ctx = ctx;
		loadServices();
	}

	private void loadServices() {
		int id = ctx.getActivity().getResources().getIdentifier("plugins", "xml", ctx.getActivity().getPackageName());
		if (id == 0) {
			return;
		}
		XmlResourceParser xml = ctx.getActivity().getResources().getXml(id);
		try {
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					services.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
				eventType = xml.next();
			}
		} catch (Exception e) {
			Logger.debug(TAG, "plugins.xml: " + e);
		} finally {
			xml.close();
		}
	}

	private CallbackContext getPlugin(String service) {
		CallbackContext plugin = plugins.get(service);
		if (plugin == null && services.containsKey(service) && !failed.contains(service)) {
			try {
				plugin = (CallbackContext) Class.forName(services.get(service)).newInstance();
				plugin.setContext(ctx);
				plugin.setView(webView, ctx instanceof View ? (View) ctx : webView);
				plugins.put(service, plugin);
			} catch (Exception e) {
				// A plugin that does not fit this page (its activity type) is not tried again.
				failed.add(service);
				plugin = null;
				Logger.debug(TAG, "plugin " + service + ": " + e);
			}
		}
		return plugin;
	}

	private void startAll() {
		for (String service : services.keySet()) {
			getPlugin(service);
		}
	}

	/**
	 * Runs an action of a service. An action the plugin runs synchronously returns its result as
	 * JSON; any other runs on a worker thread, its result goes to the callback, and null is
	 * returned.
	 */
	public String exec(String service, final String action, final String callbackId, String jsonArgs) {
		final CallbackContext plugin = getPlugin(service);
		if (plugin == null) {
			return new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION).getJSONString();
		}
		final JSONArray args;
		try {
			args = new JSONArray(jsonArgs == null || jsonArgs.length() == 0 ? "[]" : jsonArgs);
		} catch (JSONException e) {
			return new PluginResult(PluginResult.Status.JSON_EXCEPTION).getJSONString();
		}
		if (plugin.isSynch(action) || plugin.handlesAction(action)) {
			PluginResult result = plugin.execute(action, args, callbackId);
			return result == null ? null : result.getJSONString();
		}
		new Thread(new Runnable() {
			public void run() {
				PluginResult result = plugin.execute(action, args, callbackId);
				if (result != null && result.getStatus() != PluginResult.Status.NO_RESULT) {
					plugin.sendResult(result, callbackId);
				}
			}
		}).start();
		return null;
	}

	/**
	 * Posts a message to every plugin; the first non-null answer is returned.
	 */
	public Object postMessage(String id, Object data) {
		startAll();
		Object answer = null;
		for (CallbackContext plugin : plugins.values()) {
			Object ret = plugin.onMessage(id, data);
			if (answer == null) {
				answer = ret;
			}
		}
		return answer;
	}

	public boolean onOverrideUrlLoading(String url) {
		startAll();
		for (CallbackContext plugin : plugins.values()) {
			if (plugin.onOverrideUrlLoading(url)) {
				return true;
			}
		}
		return false;
	}

	public void onResume(boolean multitasking) {
		for (CallbackContext plugin : plugins.values()) {
			plugin.onResume(multitasking);
		}
	}

	public void onPause(boolean multitasking) {
		for (CallbackContext plugin : plugins.values()) {
			plugin.onPause(multitasking);
		}
	}

	public void onDestroy() {
		for (CallbackContext plugin : plugins.values()) {
			plugin.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		for (CallbackContext plugin : plugins.values()) {
			plugin.onNewIntent(intent);
		}
	}
}
