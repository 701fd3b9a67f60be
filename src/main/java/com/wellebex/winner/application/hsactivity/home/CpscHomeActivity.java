/*
 * Hosts a full-screen WebView home page whose address comes from the application's data cache, and
 * keeps every link inside it. On the first window attach in the process it sets up the application
 * helper. The back key walks back through web history until the page path ends in "index". After
 * that it clears all cookies and shows the exit dialog.
 */
package com.wellebex.winner.application.hsactivity.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

public class CpscHomeActivity extends Activity {
    /**
     * Declares no methods of its own and only holds the context it was built with.
     */
    public class CpscJsBridge {
        private Context context;

        public CpscJsBridge(Context context) {
            this.context = context;
        }

    }

    private final class CpscWebViewClient extends WebViewClient {
        CpscWebViewClient() {
        }

        public void onPageFinished(WebView view,
                String url) {
        }

        public boolean shouldOverrideUrlLoading(WebView view,
                String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Because this flag is static, the helper setup runs once per process rather than once per
     * activity instance. Nothing here resets it.
     */
    public static boolean homeLoaded = false;
    private WebView webView;

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!homeLoaded) {
            WinnerApplication.getInstance().initHelper();
            WinnerApplication.getInstance().getHelper().attach(this);
            homeLoaded = true;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cpsc_home_activity);
        this.webView = ((WebView) findViewById(R.id.webView));
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new CpscWebViewClient());
        this.webView.addJavascriptInterface(new CpscJsBridge(this), "cpschome");
        // With LOAD_NO_CACHE, each load is fetched from the network.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.loadUrl(WinnerApplication.getInstance().getDataCache()
                .getValue("web_url_home"));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = this.webView.getUrl();
            // Example: for ".../app/index" the text after the last slash is "index", so the exit
            // path runs even when history exists. For ".../app/list" the WebView goes back one
            // page.
            if ((this.webView.canGoBack())
                    && (url != null)
                    && (!url.substring(url.lastIndexOf("/") + 1, url.length())
                            .equals("index"))) {
                this.webView.goBack();
                return true;
            }
            // createInstance must run before getInstance. Cookies are cleared before the exit
            // dialog appears, whatever the user then chooses.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            WinnerApplication.getInstance().showExitDialog(this);
            // The back key is always consumed here, so the default handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
