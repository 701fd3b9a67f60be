/*
 * Hosts a live broadcast page in a WebView. onCreate reads the intent and builds a personalised
 * URL carrying an encrypted e-mail and a display name. It then wires the WebView through a
 * LiveWebViewFactory presenter and loads the page. The presenter's clients call back into the
 * LiveViewListener methods here to show or hide an offline screen, and to move a full-screen video
 * into a black container over the decor view; that step locks landscape, hides the system bars and
 * sets window flags, all undone afterwards. A connectivity receiver and a weak-referenced handler
 * show the offline screen after three seconds without an active network.
 */
package com.cylelor.app.live.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.contract.TzyjWebViewService;
import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.live.R;
import com.cylelor.app.live.activity.LiveActivity;
import com.cylelor.app.live.zhibo.ZhiboPageHelper;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.webview.activity.WebViewUiConfig;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.webview.jsapi.handlers.LiveNoAgreeToListHandler;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.device.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiveWebViewActivity extends LiveActivity implements LiveViewCallbacks.LiveViewListener {
    private static final String shareAddress = AppSettings.getInstance().getValue("LIVE_SHARE_ADDRESS");
    private static final String shareUrl = shareAddress + "live/vhall/page";

    private NetworkReceiver networkReceiver;
    private View coverView;
    /**
     * True while the offline view is shown or a failed load is pending. It stops onPageLoaded and
     * onResume from resuming the page behind the error.
     */
    private boolean networkErrorShown = false;

    protected String title;
    protected String liveUrl;
    protected WebViewUiConfig webViewHelper;

    protected PresenterContract.Presenter shareController;

    protected FZWebView webView;
    private ActivityHandler handler = new ActivityHandler(this);
    private FrameLayout contentContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView = null;
    private ViewGroup customViewContainer = null;
    /**
     * Window flags turned on by showCustomView, each stored as (flag, 0) so that hideCustomView
     * can write 0 back under that flag as a mask.
     */
    private Set<Pair<Integer, Integer>> windowFlagChanges = new HashSet<>();
    /**
     * -1 means nothing is saved; any other value is the decor view's visibility from before full
     * screen.
     */
    private int savedUiVisibility = -1;
    private View networkErrorView;

    /**
     * Encrypts the value with DesCipher, returning an empty string when the cipher throws.
     */
    private String encode(String encode) {
        String ret = "";
        try {
            ret = DesCipher.encryptDes(encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Null passes through unchanged; if UTF-8 were unsupported, the raw value is returned.
     */
    private static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private String buildUserUrl(String liveUrl, String email, String name) {
        // The encrypted e-mail gets a fixed domain suffix before URL encoding, so the page
        // receives an address-shaped value.
        return liveUrl + "?email=" + urlEncode(encode(email) + "@brokerage.example") + "&name=" + urlEncode(name);
    }

    /**
     * Nests the user URL, fully URL-encoded, as the vhallUrl parameter of the share page, then
     * adds clientId, mobile and source as they are. appVersion is left empty when no web view
     * service is registered.
     */
    private String buildLiveUrl(String liveUrl, String email, String name, String clientId, String mobile, String source) {
        liveUrl = buildUserUrl(liveUrl, email, name);
        TzyjWebViewService service = getLiveComponent();
        String url = shareUrl
                + "?vhallUrl="
                + urlEncode(liveUrl)
                + "&clientId=" + clientId
                + "&mobile=" + mobile
                + "&source=" + source;

        return service != null
                ? url + "&appVersion=" + service.getAppVersion(this) + "&system=Android"
                : url + "&appVersion=&system=Android";
    }

    /**
     * Picks the name and e-mail for the URL. With a title, the e-mail is an 11-character mobile,
     * or otherwise the value from DeviceInfo.getImei. Without a title, an 11-character mobile
     * becomes the e-mail and is also masked into the name, so "12345678901" gives "123****8901".
     * In every other case the name and e-mail stay empty.
     */
    private void readUserInfo(Intent intent) {
        String source = AppSettings.getInstance().getValue("PACKAGE_TYPE");
        String name = ZhiboPageHelper.getLiveTitle(this);
        String mobile = ZhiboPageHelper.getLiveRoomId();
        String clientId = ZhiboPageHelper.getLiveUrl();
        String email = "";

        boolean needLogined = intent.getBooleanExtra("zhi_bo_is_need_login", false);
        String liveUrl = intent.getStringExtra("url");

        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                email = mobile;
            } else {
                email = DeviceInfo.getImei(this);
            }
        } else {
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                name = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                email = mobile;
            } else {
                name = "";
            }
        }
        // The login flag decides whether the page is wrapped in the share page URL with client
        // details or loaded directly.
        if (needLogined) {
            this.liveUrl = buildLiveUrl(liveUrl, email, name, clientId, mobile, source);
        } else {
            this.liveUrl = buildUserUrl(liveUrl, email, name);
        }
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        title = i.getStringExtra("title");
        readUserInfo(i);
    }

    private void initViews() {
        setContentView(R.layout.activity_webview_live);
        webView = (FZWebView) findViewById(R.id.webView);
        webViewHelper = new WebViewUiConfig(null, null);
        ImageButton mRightButton = (ImageButton) findViewById(R.id.ib_right);
        contentContainer = (FrameLayout) findViewById(R.id.main_container);

        setTitleText(title);

        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setImageResource(R.drawable.share);
        mRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.trackEvent(LiveWebViewActivity.this, "message_shared");
                // shareController is set in initShareController, which onCreate runs after
                // initViews, so it exists before any tap can arrive.
                shareController.share();
            }
        });
    }

    private void loadLiveUrl() {
        webView.loadPage(liveUrl);
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * With no history left, the page's window.onbeforeunload handler is invoked through a
     * javascript: URL before the activity finishes.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:window.onbeforeunload()");
            }
            this.finish();
        }
    }

    private TzyjWebViewService getLiveComponent() {
        return (TzyjWebViewService) ComponentManager.getInstance().getService(TzyjWebViewService.class.getSimpleName());
    }

    /**
     * The anonymous subclass adds LiveNoAgreeToListHandler on top of the factory's default
     * JavaScript handlers. The activity itself becomes the factory's LiveViewListener.
     */
    protected void initShareController() {
        shareController = new LiveWebViewFactory(this, webView) {
            @Override
            protected void addEventHandlers(List<JsApiHandler> handlers) {
                super.addEventHandlers(handlers);
                handlers.add(new LiveNoAgreeToListHandler());
            }
        };
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }

        hideSystemUi();

        // 0 requests landscape while the video is full screen.
        LiveWebViewActivity.this.setRequestedOrientation(0);

        Window window = LiveWebViewActivity.this.getWindow();

        // Each flag is set only when absent and is then recorded, so hideCustomView clears just
        // the flags this method added.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair flag = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            windowFlagChanges.add(flag);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            Pair flag = new Pair<Integer, Integer>(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            windowFlagChanges.add(flag);
        }

        // The black container is added to the decor view once and reused for later full-screen
        // sessions.
        if (customViewContainer == null) {
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            this.customViewContainer = new FrameLayout(this);
            this.customViewContainer.setBackgroundColor(Color.BLACK);
            decor.addView(this.customViewContainer);
        }
        customViewCallback = callback;
        customViewContainer.addView(customView = view);
        customViewContainer.setVisibility(View.VISIBLE);
    }

    public void setTitleText(CharSequence text) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        // Titles of 15 or more characters are cut to 12 plus "...", so a 20-character title shows
        // as 15 characters; a 14-character title shows unchanged.
        if (text != null && text.length() >= 15) {
            tv.setText(text.subSequence(0, 12) + "...");
        } else {
            tv.setText(text);
        }
    }

    protected void initWebView() {
        new WebViewBuilder(this)
                .setWebChromeClient(shareController.getWebChromeClient())
                .setWebViewClient(shareController.getWebViewClient())
                .setJavaScriptContext(shareController.getJavaScriptContext())
                .build(webView);
        // The cache is bypassed so every load fetches the live page fresh.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    protected void showNetworkError() {
        // Assumes the WebView's parent is a LinearLayout whose last child is the WebView. Every
        // child before it is removed and the error view is put at index 0, so repeated calls leave
        // [error, WebView] rather than stacking views.
        LinearLayout mainContainer = (LinearLayout) webView.getParent();
        createNetworkErrorView();
        while (mainContainer.getChildCount() > 1) {
            mainContainer.removeViewAt(0);
        }
        networkErrorShown = true;
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainContainer.addView(networkErrorView, 0, mParams);
    }

    protected void hideNetworkError() {
        LinearLayout mainContainer = (LinearLayout) webView.getParent();
        networkErrorShown = false;
        // Removes all children except the last one, leaving only the WebView.
        while (mainContainer.getChildCount() > 1) {
            mainContainer.removeViewAt(0);
        }
    }

    protected void createNetworkErrorView() {
        if (networkErrorView == null) {
            networkErrorView = View.inflate(this, R.layout.network_fial, null);
            View btn_onroad = networkErrorView.findViewById(R.id.re_road_btn);
            btn_onroad.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the flag first lets the onPageLoaded after this reload remove the
                    // error view. If the reload fails, onReceivedError sets the flag again.
                    networkErrorShown = false;

                    webView.reload();
                }
            });

        }
    }

    protected void hideSystemUi() {
        View decorView = getWindow().getDecorView();

        // Saves the visibility from before full screen only on the first call, so repeated calls
        // keep the original value.
        if (savedUiVisibility == -1) {
            savedUiVisibility = decorView.getSystemUiVisibility();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    protected void showSystemUi() {
        View decorView = getWindow().getDecorView();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && savedUiVisibility != -1) {
            decorView.setSystemUiVisibility(savedUiVisibility);
            savedUiVisibility = -1;
        }
    }

    /**
     * hide custom view
     */
    @Override
    public void hideCustomView() {
        // Switches the requested orientation back unless it already equals the portrait constant.
        if (LiveWebViewActivity.this.getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            LiveWebViewActivity.this.setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        }

        showSystemUi();

        // restore the window flags changed in showCustomView
        if (!windowFlagChanges.isEmpty()) {
            for (Pair<Integer, Integer> flag : windowFlagChanges) {
                // setFlags(value, mask) with value 0 and the stored flag as the mask clears that
                // bit, undoing the change made in showCustomView.
                LiveWebViewActivity.this.getWindow().setFlags(flag.second, flag.first);
            }
            windowFlagChanges.clear();
        }

        if (customView != null) {
            customView.setVisibility(View.GONE);
        }
        if (customViewContainer != null && customView != null) {
            customViewContainer.removeView(customView);
        }

        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
        }
        if (customViewCallback != null) {
            // Notifies the callback the WebView supplied that the custom view has been dismissed.
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkError() {
        showNetworkError();
    }

    @Override
    public void onPageLoaded() {
        // After a failed load, onReceivedError has already set the flag, so the onPageFinished
        // that follows leaves the error view in place.
        if (!networkErrorShown) {
            hideNetworkError();
            webView.onResume();
        }
    }

    protected void removeCoverView() {
        contentContainer.removeView(coverView);
        if (webView != null) {
            webView.onResume();
        }
    }

    protected void addCoverView() {
        contentContainer.addView(coverView);
    }

    @Override
    public void onBack(View v) {
        goBackOrFinish();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters. The intent is read before initViews uses the title, the views exist
        // before the presenter takes the WebView, and the presenter exists before initWebView asks
        // it for clients.
        registerNetworkReceiver();
        readIntentExtras();
        initViews();
        initShareController();
        initWebView();
        loadLiveUrl();
    }

    @Override
    protected void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // Drops any pending delayed offline message so it cannot act on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history navigates the page; otherwise default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page paused behind the offline view stays paused until it loads again.
        if (webView != null && !networkErrorShown) {
            webView.onResume();
        }
    }

    /**
     * Holds the activity weakly so a pending delayed message does not keep it alive. Messages that
     * arrive after the activity is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<LiveWebViewActivity> activityRef;
        public ActivityHandler(LiveWebViewActivity activity) {
            activityRef = new WeakReference<LiveWebViewActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            LiveWebViewActivity instance = activityRef.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                // 100 is the delayed offline message from NetworkReceiver; 200 and 201 remove and
                // add the cover view.
                case 100:
                    instance.showNetworkError();
                    instance.webView.onPause();
                    break;
                case 200:
                    instance.removeCoverView();
                    break;
                case 201:
                    instance.addCoverView();
                default:
                    break;
            }
        }
    }

    private class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                // Losing the network only schedules the error three seconds later. Any broadcast
                // with an active network cancels it, so short drops show nothing.
                handler.sendEmptyMessageDelayed(100, 3000);
            } else {
                handler.removeMessages(100);
            }
        }
    }

}
