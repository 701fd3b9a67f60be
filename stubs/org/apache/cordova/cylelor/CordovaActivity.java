/* Stand-in for Apache Cordova (renamed here to org.apache.cordova.cylelor; the served framework 10.x needs androidx AppCompat, which Maven Central does not serve): only the members the app calls. */
package org.apache.cordova.cylelor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.content.res.XmlResourceParser;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An activity showing the web app's start page in a web view, and the host its plugins talk to: the
 * app's res/xml/config.xml names the start page (content src, under assets/www) and each plugin
 * (feature name and android-package); the page calls one with prompt(args, "gap:" + [service,
 * action, callbackId]) and gets what the plugin's callback recorded, {status: "OK"|"ERROR",
 * message}, as the prompt's answer.
 */
public class CordovaActivity extends Activity implements CordovaInterface {
    protected String launchUrl = "file:///android_asset/www/index.html";
    protected WebView appView;

    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private CordovaPlugin activityResultCallback;
    private final Map<String, String> pluginClasses = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
        appView = new WebView(this);
        appView.getSettings().setJavaScriptEnabled(true);
        appView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (defaultValue == null || !defaultValue.startsWith("gap:")) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                try {
                    JSONArray call = new JSONArray(defaultValue.substring(4));
                    result.confirm(exec(call.getString(0), call.getString(1), call.getString(2), message));
                } catch (JSONException e) {
                    result.cancel();
                }
                return true;
            }
        });
        setContentView(appView);
    }

    /** The start page and the plugins of res/xml/config.xml. */
    private void loadConfig() {
        int id = getResources().getIdentifier("config", "xml", getPackageName());
        if (id == 0) {
            return;
        }
        try (XmlResourceParser xml = getResources().getXml(id)) {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("content".equals(xml.getName()) && xml.getAttributeValue(null, "src") != null) {
                    launchUrl = "file:///android_asset/www/" + xml.getAttributeValue(null, "src");
                } else if ("feature".equals(xml.getName())) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(xml.getName()) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginClasses.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("res/xml/config.xml", e);
        }
    }

    /** Runs the action of the named plugin (made and initialised on its first call). */
    private String exec(String service, String action, String callbackId, String args) throws JSONException {
        JSONObject answer = new JSONObject();
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && pluginClasses.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(pluginClasses.get(service)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin " + service, e);
            }
            plugin.initialize(this);
            plugins.put(service, plugin);
        }
        if (plugin == null) {
            return answer.put("status", "CLASS_NOT_FOUND").toString();
        }
        // Only what the plugin records before execute returns reaches the page, as the prompt's
        // answer. A result given later, from the thread pool or from onActivityResult, stays on
        // this callback and is never sent. Cordova, by contrast, delivers such a result to the
        // page's callback by its id.
        CallbackContext callback = new CallbackContext(callbackId);
        if (!plugin.execute(action, new JSONArray(args), callback) && !callback.isFinished()) {
            return answer.put("status", "INVALID_ACTION").toString();
        }
        answer.put("status", !callback.isFinished() ? "NO_RESULT" : callback.isSucceeded() ? "OK" : "ERROR");
        answer.put("message", callback.getResult() == null ? JSONObject.NULL : callback.getResult());
        return answer.toString();
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        setActivityResultCallback(command);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Answers null for every message and does nothing. Cordova's own activity finishes on
        // "exit" and shows the error on "onReceivedError".
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[] {permission});
    }

    @Override
    public boolean hasPermission(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        // The plugin argument is dropped, so the grant result is never routed back to it. Cordova
        // keeps the plugin under the request code and hands it the result.
        requestPermissions(permissions, requestCode);
    }
}
