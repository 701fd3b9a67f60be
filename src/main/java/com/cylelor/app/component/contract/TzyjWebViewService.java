/*
 * Operations a web container asks of the host app: app identity, authentication parameters,
 * opening pages, registering JavaScript handlers, routing activity results back into a WebView,
 * and page lifecycle callbacks. TZYJComponent registers TzyjWebViewServiceImpl under this
 * interface's simple name, so callers fetch it from ComponentManager with that key.
 */
package com.cylelor.app.component.contract;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

public interface TzyjWebViewService {
    String getAppName();

    String getAppVersion(Activity activity);

    /**
     * The shown implementation writes into the map it receives and returns that same instance.
     */
    Map<String, String> appendAuthParams(Map<String, String> params);

    public void openWebView(Activity activity, String title, String url);

    public void openWebViewWithEvent(Activity activity, String title, String url, String eventType);

    /**
     * Raw list; implementations append handler objects to it rather than returning a new list.
     */
    void registerJsHandlers(@SuppressWarnings("rawtypes") List handlers);

    void handleActivityResult(Activity activity, WebView webView, int requestCode, int resultCode, Intent data);

    int getShareLogoRes();

    void onEnter();

    void onExit();

    void openO2O(Activity activity);

    String getAppLogoUrl();

    String getUserInfo(Activity activity);

    void saveUserInfo(Activity activity, String key, String value);

    void notifyEvent(Activity activity, String type, String name, String data);

    void closeWindow(Activity activity);

    void onPageBack();

    void onPageExit();
}
