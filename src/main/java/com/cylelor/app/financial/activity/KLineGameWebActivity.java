/*
 * Shows a web page whose address comes from the launching intent's "url" extra, and lets the page
 * or a title-bar button share to WeChat friends. onCreate binds the views, reads the extra and
 * then configures the WebView, so gameUrl must be read before setupWebView loads it. Each finished
 * page records currentUrl, shows the share button and copies a usable page title. The page can
 * push share text through the JavaScript bridge named "nativeObject"; each share uses those values
 * or app defaults, then clears them. Back handling either navigates back in the WebView or asks
 * for confirmation before leaving.
 */
package com.cylelor.app.financial.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.financial.view.KLineGameDialog;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.wxapi.WxLoginStore;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.SocialShare;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.cylelor.utilities.network.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.armo.sdk.utils.HSLog;

import java.util.HashMap;
import java.util.Map;

/**
 * K-line game web page with WeChat sharing
 */
public class KLineGameWebActivity extends AnalyticsActivity {
    private WebView webView;
    private WebSettings webSettings;
    private Intent launchIntent;
    private String gameUrl;
    /**
     * Starts empty so handleBack treats the screen as "not on the index page" until the first page
     * finishes loading.
     */
    private String currentUrl = "";

    private ImageButton shareButton;
    private TextView titleView;
    /**
     * The three share fields are filled only by the page through initShareParams2, and cleared
     * after every share and every back navigation; an empty or null value makes the matching
     * getter use its default.
     */
    private String shareTitle;
    private String shareDesc;
    /**
     * Created on first use and reused for later back presses.
     */
    private KLineGameDialog exitDialog;
    private String shareUrl;

    /**
     * Setup web view & settings
     */
    private void setupWebView() {
        // A plain WebChromeClient with no overrides.
        WebChromeClient wvcc = new WebChromeClient(){
        };
        webView.setWebChromeClient(wvcc);

        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // handleBack reads this to decide whether the user is on the game's index page.
                currentUrl = url;
                showShareButton();

                try {
                    String title = view.getTitle();
                    // An empty title, or one containing "http" (a URL shown in place of a real
                    // title), blanks the title bar instead of showing it.
                    if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } catch (Exception e) {
                    HSLog.d("TAG", e.getMessage().toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame load closes the screen; failed images, scripts and
                // other sub-resources leave the page open.
                if (request.isForMainFrame()) {
                    Toast.makeText(KLineGameWebActivity.this, "获取网络失败", Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load rather than proceeding.
                handler.cancel();
            }
        };
        webView.setWebViewClient(wvc);
        webSettings = webView.getSettings();

        //可以js互动
        webSettings.setJavaScriptEnabled(true);

        // The cache mode is chosen once, at setup: online uses normal HTTP caching, offline
        // prefers any cached copy and falls back to the network.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //设置缓存
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webSettings.setUseWideViewPort(true);

        webView.requestFocus();

        // Callbacks from JavaScript interface objects arrive off the UI thread, which is why
        // showShareDialog2 posts shareToWeChat to the UI thread before touching views.
        JsObject jsObject = new JsObject(this, webView);
        jsObject.setOnWeiXinShareListener(new JsObject.WeiXinShareListener() {
            @Override
            public void showShareDialog2() {
                // 在主线程中调分享方法
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareToWeChat();
                    }
                });
            }

            @Override
            public void initShareParams2(String s) {
                Gson gson = new Gson();
                // The page sends a JSON object of strings; a key it leaves out becomes null here,
                // so the getter for that field falls back to its default.
                Map<String, String> map = gson.fromJson(s, new TypeToken<Map<String, String>>() {
                }.getType());
                HSLog.d("TAG", "map=" + s);
                shareUrl = map.get("shareUrl");
                shareTitle = map.get("shareTitle");
                shareDesc = map.get("shareDesc");
            }
        });
        // The bridge is registered before loadUrl so the first page can already call it.
        webView.addJavascriptInterface(jsObject, "nativeObject");
        // gameUrl comes from readIntentExtras, which onCreate runs before this method.
        webView.loadUrl(gameUrl);
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.auto_webView);
        shareButton = (ImageButton) findViewById(R.id.ib_right);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_webview_layout);
        bindViews();
        readIntentExtras();
        setupWebView();
    }

    /**
     * Read game url from intent extras
     */
    private void readIntentExtras() {
        launchIntent = getIntent();
        gameUrl = launchIntent.getStringExtra("url");
    }

    /**
     * Show share button, bind listener
     */
    private void showShareButton() {
        // Runs after every finished page, so the click listener is simply replaced each time.
        shareButton.setImageResource(R.drawable.fz_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat();
            }
        });
    }

    /**
     * Share to WeChat
     */
    private void shareToWeChat() {
        // Logs an analytics event tagged with the stored WeChat openid, builds the share from the
        // current or default values, clears the page-supplied values and reloads the page, then
        // starts the share only if SocialShare reports it possible.
        Map<String, String> map = new HashMap<>();
        String storedValue = WxLoginStore.getInstance(this).getStoredValue("openid");
        map.put("openId", storedValue);
        Analytics.trackEventWithParams("330001", map);
        SocialPlatform platform = SocialPlatform.WEI_XIN;
        ShareScene scene = ShareScene.FRIEND;
        ShareInfo info = new ShareInfo();
        info.setImageUrl(getShareUrl());
        info.setTitle(getShareTitle());
        info.setContent(getShareDesc());
        info.setScene(R.drawable.share_auto);

        // Clearing happens after ShareInfo has copied the values, so this share still uses them;
        // the reload gives the page a chance to send fresh values through initShareParams2 for the
        // next share.
        shareTitle = "";
        shareUrl = "";
        shareDesc = "";
        webView.reload();

        if (SocialShare.canShare(KLineGameWebActivity.this, platform, scene, info)) {
            SocialShare.startShare(KLineGameWebActivity.this, platform, scene, info);
        }
    }

    private String getShareUrl() {
        // With no page-supplied URL, the result is the WEIXIN_ADDRESS setting with
        // "wx/mushroom/acceptInvite" appended, so the setting is expected to end with a separator.
        return !TextUtils.isEmpty(shareUrl) ? shareUrl : AppSettings.getInstance().getValue("WEIXIN_ADDRESS") + "wx/mushroom/acceptInvite";
    }

    private String getShareTitle() {
        return !TextUtils.isEmpty(shareTitle) ? shareTitle : getString(R.string.shareTitle);
    }

    private String getShareDesc() {
        return !TextUtils.isEmpty(shareDesc) ? shareDesc : getString(R.string.shareDesc);
    }

    /**
     * Handle back action; on the game's index page ask before leaving
     */
    private void handleBack() {
        // The index-page check runs first, so on kline-index.html the exit dialog appears even if
        // the WebView has history to go back to.
        if (!"".equals(currentUrl) && currentUrl.contains("kline-index.html")) {
            showExitDialog();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // Share values belong to the page that sent them, so going back discards them.
            shareDesc = "";
            shareTitle = "";
            shareUrl = "";
        } else {
            showExitDialog();
        }
    }

    /**
     * Show exit dialog
     */
    private void showExitDialog() {
        // Skips the dialog once the activity is finishing, since a dialog cannot be shown on a
        // window that is going away.
        if (!isFinishing()) {
            if (exitDialog == null) {
                exitDialog = new KLineGameDialog(this);
            }
            // The dialog cannot be dismissed with the back key; only onConfirm closes the screen.
            exitDialog.setCancelable(false);
            exitDialog.setListener(new KLineGameDialog.KLineGameListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Back button click callback
     * @param v Clicked view
     */
    public void onBack(View v) {
        // Same path as the system back key.
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistrationGate sees every result first; the extra analytics event fires only for
        // request 4354 with result code -1 (0xFFFFFFFF as an int) and a "code" extra of 0, and a
        // missing extra reads as 1 and does not count.
        RegistrationGate.handleRegisterResult(this, requestCode, resultCode, data);
        if (4354 == requestCode && 0xFFFFFFFF == resultCode && data != null && data.getIntExtra("code", 1) == 0) {
            Analytics.onEvent("330002");
        }
    }
}
