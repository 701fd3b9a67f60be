/*
 * Hosts a live-broadcast web page in a WebView, building its start address from intent extras and
 * stored user data, and adds sharing, a network error page, full-screen video and an idle-lock
 * check. onCreate registers a connectivity receiver, then initData resolves title and url, then
 * initView wires up the WebView and loads url; later steps read fields set by earlier ones, so the
 * order matters. Full-screen video, delayed error display and return to normal layout go through
 * LiveHandler messages 201, 100 and 200. Share text comes from a one-off asynchronous request
 * whose parsed result, mZBShareBean, is read later when the user picks a share target.
 */
package com.cylelor.app.live;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.config.Config;
import com.cylelor.app.live.activity.LiveActivity;
import com.cylelor.app.live.bean.JsLiveObject;
import com.cylelor.app.live.bean.ZBShareBean;
import com.cylelor.app.live.share.ShareLiveDialog;
import com.cylelor.app.live.util.HttpUtil;
import com.cylelor.trade.stock.util.JsonUtil;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.app.social.constant.Platform;
import com.cylelor.app.social.constant.Scene;
import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.statistics.AnalyticsUtil;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.function.MyCount;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.model.Session;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WebViewLiveActivity extends LiveActivity {

    /**
     * Every address below is LIVE_SHARE_ADDRESS with a path appended directly, so the metadata
     * value must end with a separator for the joined addresses to be valid.
     */
    private static final String LIVE_SHARE_ADDRESS = Config.getInstance().getMetaData("LIVE_SHARE_ADDRESS");
    private static final String SHARE_JUMP_URL = LIVE_SHARE_ADDRESS + "vhall/share/page";
    private static final String SHARE_URL = LIVE_SHARE_ADDRESS + "vhall/share/info";
    private static final String LOGIN_URL = LIVE_SHARE_ADDRESS + "live/vhall/page";

    private WebView webView;
    /**
     * View and callback handed over by onShowCustomView; they are kept so showFullScreen can
     * attach the view and onHideCustomView can report that it was hidden.
     */
    private View mView;
    private WebChromeClient.CustomViewCallback mCallBack;

    /**
     * True from onReceivedError until the reload button is pressed; while set, onPageFinished and
     * onResume leave the error page in place.
     */
    private boolean mIsErrorPage = false;
    private View mErrorView;
    private RelativeLayout mMainContainer;
    private RelativeLayout mNormalContainer;
    /**
     * Created during field initialisation on the activity's thread, so the receiver's delayed
     * messages and the custom-view messages run on that thread's queue.
     */
    private LiveHandler mHandler = new LiveHandler(this);
    private NetWorkChangReceiver mReciever;
    private View mLine;
    private View mTop;
    private String title;
    private String url;
    /**
     * url is the address actually loaded; originalUrl is the raw "url" extra, kept for
     * getWebinarId, which takes its last path segment.
     */
    private String originalUrl;
    private String module;
    private String messageTypeName;
    /**
     * First non-empty page title seen; setting it is what makes the share button appear.
     */
    private String homePageTitle;
    private ImageButton ibRight;

    private ShareLiveDialog shareDialog;
    private ZBShareBean mZBShareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_live);
        registerBroadcast();
        initData();
        initView();
    }

    /**
     * Resumes the WebView unless the error page is showing, then runs the MyCount lock check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null&&!mIsErrorPage) {
            webView.onResume();
        }
        // If the activity MyCount last recorded is the LockActivity and MyCount reports running in
        // foreground, the lock screen is already up, so nothing else is done.
        if (MyCount.getInstance().getActivity() instanceof LockActivity && MyCount.getInstance().isRunningInForground()) {
            return;
        }
        if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {
            // After a finished count while not in foreground, LockActivity is started and MyCount
            // is marked as running in; otherwise MyCount is restarted and its finished flag
            // cleared.
            if (MyCount.getInstance().isOnFinish() && !MyCount.getInstance().isRunningInForground()) {
                Intent intent = new Intent(this, LockActivity.class);
                startActivity(intent);
                MyCount.getInstance().runningIn(true);
            } else {
                MyCount.getInstance().start();
                MyCount.getInstance().setOnFinish(false);
            }
            MyCount.getInstance().setActivity(this);
        }
    }

    /**
     * While logged in with an unlocked session, every touch restarts MyCount and records this
     * activity and the application context, then the event is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (WinnerApplication.getInstance().getTradeConfig().isLogin()) {
            if (!WinnerApplication.getInstance().getTradeConfig().getCurrentSession().isLock()) {
                MyCount.getInstance().setActivity(this);
                MyCount.getInstance().setContext(getApplicationContext());
                MyCount.getInstance().start();
                MyCount.getInstance().setOnFinish(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Listens for connectivity changes for the whole life of the activity; onDestroy unregisters
     * it.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReciever = new NetWorkChangReceiver();
        registerReceiver(mReciever, intentFilter);
    }

    private void initWebView() {
        // The chrome client handles titles, full-screen video and JavaScript alerts for the page.
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the first non-empty title is stored, so later pages within the WebView do
                // not change homePageTitle or call setShareButton again.
                if (TextUtils.isEmpty(homePageTitle)) {
                    homePageTitle = title;
                    setShareButton();
                }
                // A title passed in the intent takes priority; without one, each page title
                // received replaces the header text.
                if (TextUtils.isEmpty(WebViewLiveActivity.this.title)) {
                    setCustomTitle(title);
                }
            }

            @Override
            @TargetApi(16)
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Hides navigation and status bars and forces landscape before the video view is
                // attached; message 201 makes showFullScreen add mView to mMainContainer on a
                // later pass of the queue.
                mMainContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mView = view;
                mCallBack = callback;
                mHandler.sendEmptyMessage(201);
                super.onShowCustomView(view, callback);
            }

            @Override
            @TargetApi(14)
            public void onHideCustomView() {
                // The WebView is paused while flags, orientation and the callback are restored,
                // and resumed at the end; message 200 later removes mView and resumes it once more
                // in showNormalScreen.
                webView.onPause();
                mMainContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }
                mHandler.sendEmptyMessage(200);
                super.onHideCustomView();
                webView.onResume();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Shows the page's alert as a native dialog that cannot be cancelled, so the only
                // way out is the button, which confirms the result and lets the page's script
                // continue.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewLiveActivity.this)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                // Returning true tells the WebView this alert is handled here and its own dialog
                // is not shown.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {

                // Confirm and prompt dialogs fall back to the WebView's default handling.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        webView.setWebChromeClient(client);
        WebViewClient webViewClient = new WebViewClient() {
            // Any load error switches to the error page and raises mIsErrorPage.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                showErrorPage();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after an error, so the flag keeps the error page from
                // being removed straight away; after a successful load the extra children are
                // cleared and the WebView resumed.
                if (!mIsErrorPage) {
                    hideErrorPage();
                    webView.onResume();
                }
            }
        };
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages are always fetched from the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        // Wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Scripts on any loaded page can call the JsLiveObject methods through
        // window.nativeObject.
        webView.addJavascriptInterface(new JsLiveObject(this), "nativeObject");
    }

    /**
     * The header back button and the system back key share one path.
     */
    @Override
    public void onBack(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 设置自定义的标题
     */
    public void setCustomTitle(CharSequence title) {
        TextView t = (TextView) findViewById(R.id.tv_title);
        // Titles of 15 or more characters are cut to their first 12 plus "...", so a 20-character
        // title shows as 15 characters; a 14-character title is shown unchanged.
        if (title != null && title.length() >= 15) {
            title = title.subSequence(0, 12) + "...";
            t.setText(title);
        } else {
            t.setText(title);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // title may be null, in which case page titles fill the header in onReceivedTitle.
        title = intent.getStringExtra("title");
        getUrl(intent);
        module = intent.getStringExtra("module");
        messageTypeName = intent.getStringExtra("messageTypeName");
    }

    /**
     * Builds url from the "url" extra, adding an email parameter made by DES-encrypting the phone
     * number or device id with a fixed domain suffix, and a display name.
     */
    private void getUrl(Intent intent) {
        String nickName = getWeiXinName();
        String phoneNumber = getPhoneNumber();
        String accountName = getAccountName();
        boolean isNeedLogin = intent.getBooleanExtra("zhi_bo_is_need_login", false);
        originalUrl = intent.getStringExtra("url");
        // With the login flag, the original address plus its parameters is passed as vhallUrl to
        // LOGIN_URL, followed by clientId and mobile; the parameters start with "&", so the
        // original address is expected to carry its own query already.
        if (isNeedLogin) {
            StringBuilder stringBuilder = new StringBuilder(originalUrl);
            // With a stored nickname, the email comes from the phone number when it has exactly 11
            // characters and from the device id otherwise, and the nickname is used as the name.
            if (!TextUtils.isEmpty(nickName)) {
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    try {
                        // If encryption throws, "&email=" has already been appended, so the
                        // parameter is left without value or suffix.
                        stringBuilder.append("&email=").append(DesCipher.encryptDes(phoneNumber)).append("@broker.example");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        stringBuilder.append("&email=").append(DesCipher.encryptDes(PlatformUtils.getDeviceId(this))).append("@broker.example");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stringBuilder.append("&name=").append(nickName);
            } else {
                // Without a nickname, parameters are added only for an 11-character phone number;
                // otherwise the address gets no email or name.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    try {
                        stringBuilder.append("&email=").append(DesCipher.encryptDes(phoneNumber)).append("@broker.example");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The name masks the middle four digits: "12345678901" becomes "123****8901".
                    stringBuilder.append("&name=").append(phoneNumber.substring(0, 3))
                            .append("****")
                            .append(phoneNumber.substring(7, phoneNumber.length()));
                }
            }
            // A null account name is concatenated as the text "null" by Java string joining.
            url = LOGIN_URL + "?vhallUrl=" + stringBuilder.toString() + "&clientId=" + accountName + "&mobile=" + phoneNumber;
        } else {
            // Without the login flag the first parameter begins with "?", so here the original
            // address is expected to have no query of its own.
            StringBuilder stringBuilder = new StringBuilder(originalUrl);
            if (!TextUtils.isEmpty(nickName)) {
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    try {
                        stringBuilder.append("?email=").append(DesCipher.encryptDes(phoneNumber)).append("@broker.example");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        stringBuilder.append("?email=").append(DesCipher.encryptDes(PlatformUtils.getDeviceId(this))).append("@broker.example");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stringBuilder.append("&name=").append(nickName);
            } else {
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    try {
                        stringBuilder.append("?email=").append(DesCipher.encryptDes(phoneNumber)).append("@broker.example");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stringBuilder.append("&name=").append(phoneNumber.substring(0, 3))
                            .append("****")
                            .append(phoneNumber.substring(7, phoneNumber.length()));
                }
            }
            url = stringBuilder.toString();
        }
    }

    /**
     * initWebView runs before loadUrl so the clients, settings and script interface apply to the
     * first load.
     */
    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        ibRight = (ImageButton) findViewById(R.id.ib_right);
        mMainContainer = (RelativeLayout) this.findViewById(R.id.main_container);
        mNormalContainer = (RelativeLayout) this.findViewById(R.id.zhibo_normal_container);
        mLine = findViewById(R.id.line1);
        mTop = findViewById(R.id.top);
        setCustomTitle(title);
        initWebView();
        webView.loadUrl(url);
        // The share button stays hidden until setShareButton runs on the first page title.
        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.onEvent(WebViewLiveActivity.this, "message_shared");
                showShareDialog();
            }
        });
    }

    private void showShareDialog() {
        // The dialog and its listener are built once; the share-info request is therefore sent
        // only on the first tap, and later taps reuse both.
        if (shareDialog == null) {
            shareDialog = new ShareLiveDialog(WebViewLiveActivity.this);
            getShareInfo(SHARE_URL);
            shareDialog.setOnShareListener(new ShareLiveDialog.OnShareListener() {
                @Override
                public ShareInfo onPrepareShare(Platform platform, Scene scene) {
                    // The share image address carries the encrypted webinar id; for WEI_XIN,
                    // FRIEND gets title and description, TIMELINE gets a title only, and other
                    // platforms or scenes get neither.
                    handleEvent(platform, scene);
                    ShareInfo info = new ShareInfo();
                    info.setImageUrl(SHARE_JUMP_URL + "?webinarId=" + getWebinarId());
                    if (Platform.WEI_XIN == platform) {
                        if (Scene.FRIEND == scene) {
                            info.setTitle(getTitleOfFriend());
                            info.setDescription(getDescriptionOfFriend());
                        } else if (Scene.TIMELINE == scene) {
                            info.setTitle(getTitleOfTimeline());
                        }
                    }
                    info.setScene(R.drawable.share_logo);
                    return info;
                }

                @Override
                public Activity getCurrentActivity() {
                    return WebViewLiveActivity.this;
                }

                @Override
                public void onShareCancel() {
                    AnalyticsUtil.onEvent(WebViewLiveActivity.this, "message_shared_back");
                }

                // Records which WEI_XIN scene was picked; other platforms are not recorded here.
                private void handleEvent(Platform platform, Scene scene) {
                    if (Platform.WEI_XIN == platform) {
                        if (Scene.FRIEND == scene) {
                            AnalyticsUtil.onEvent(WebViewLiveActivity.this, "message_shared_wechat_friends");
                        } else if (Scene.TIMELINE == scene) {
                            AnalyticsUtil.onEvent(WebViewLiveActivity.this, "message_shared_wechat_circle");
                        }
                    }
                }
            });
        }
        shareDialog.show();
    }

    private String getWebinarId() {
        // Takes the text after the last "/", so ".../watch/123" gives "123"; with no "/"
        // lastIndexOf returns -1 and the whole string is used.
        String result = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, originalUrl.length());
        try {
            result = DesCipher.encryptDes(result);
        } catch (Exception e) {
            // An encryption failure gives an empty id rather than the plain one.
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    // 获取分享信息
    private void getShareInfo(String urltemp) {
        // Posts the encrypted webinar id; the reply arrives on the HTTP client's thread and is
        // parsed into mZBShareBean.
        Map<String, String> params = new HashMap<>();
        params.put("webinarId", getWebinarId());
        HttpUtil.getInstance().postWithHeader(urltemp, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read once as text and converted from JSON into the bean.
                String result = response.body().string();
                mZBShareBean = JsonUtil.jsonToBean(result, ZBShareBean.class);
            }
        });
    }

    /**
     * 获取分享到好友标题
     */
    private String getTitleOfFriend() {
        // Gives the resource text alone, or "resource text | subject" once share info has arrived.
        String titleOfFriend = getResources().getString(R.string.zhibo_title);
        if (mZBShareBean != null) {
            titleOfFriend += " | " + mZBShareBean.getSubject();
        }
        return titleOfFriend;
    }

    /**
     * 获取分享到好友内容
     */
    private String getDescriptionOfFriend() {
        // When share info exists, the introduction replaces the resource text instead of being
        // added to it.
        String descriptionOfFriend = getResources().getString(R.string.zhibo_title);
        if (mZBShareBean != null) {
            descriptionOfFriend = mZBShareBean.getIntroduction();
        }
        return descriptionOfFriend;
    }

    /**
     * 获取朋友圈标题
     */
    private String getTitleOfTimeline() {
        String titleOfTimeline = getResources().getString(R.string.zhibo_title);
        if (mZBShareBean != null) {
            titleOfTimeline += " | " + mZBShareBean.getSubject();
        }
        return titleOfTimeline;
    }

    // 显示分享按钮
    private void setShareButton() {
        ibRight.setVisibility(View.VISIBLE);
        ibRight.setImageResource(R.drawable.share);
    }

    /**
     * Moves back through the WebView's history first; only when none is left does it run the
     * page's window.onbeforeunload and close the activity.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (webView != null) {
                webView.loadUrl("javascript:window.onbeforeunload()");
            }
            this.finish();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // mReciever is set in onCreate before anything else, so this normally unregisters the
        // receiver registered there.
        if (mReciever != null) {
            unregisterReceiver(mReciever);
        }
        super.onDestroy();
    }

    /**
     * The WebView's parent must be a LinearLayout, and the WebView its last child, because every
     * child before the last is removed before the error view is inserted at index 0.
     */
    protected void showErrorPage() {
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        initErrorPage();
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
        mIsErrorPage = true;
        // The error view fills the parent, covering the space the WebView would take.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, params);
    }

    /**
     * Clears the flag and removes every child but the last, which takes the error view out and
     * leaves the WebView.
     */
    protected void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        mIsErrorPage = false;
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }

    /**
     * The error view is inflated once and reused; its button clears mIsErrorPage before reloading
     * so the next finished load can remove it.
     */
    protected void initErrorPage() {
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.network_fial, null);
            View btn = mErrorView.findViewById(R.id.re_road_btn);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mIsErrorPage = false;
                    webView.reload();
                }
            });
        }
    }

    /**
     * Removes the video view added by showFullScreen and resumes the WebView.
     */
    protected void showNormalScreen() {
        mMainContainer.removeView(mView);
        if (webView != null) {
            webView.onResume();
        }
    }

    protected void showFullScreen() {
        mMainContainer.addView(mView);
    }

    private String getPhoneNumber() {
        return WinnerApplication.getInstance().getRuntimeConfig().getConfig("user_telephone");
    }

    /**
     * Reads the stored "nickname", giving an empty string when none is saved, which makes getUrl
     * take its no-nickname branch.
     */
    private String getWeiXinName() {
        EncryptedSharedPreferences preferences = EncryptedSharedPreferences.getInstance(getApplicationContext(), "com.cylelor.openaccount.wx");
        return preferences.getString("nickname", "");
    }

    /**
     * Returns null when there is no current session.
     */
    private String getAccountName() {
        Session session = WinnerApplication.getInstance().getTradeConfig().getCurrentSession();
        return session == null ? null : session.getAccountContent();
    }

    /**
     * Holds the activity through a WeakReference so a delayed message does not keep a closed
     * activity in memory; messages arriving after it is collected are ignored.
     */
    private static class LiveHandler extends Handler {
        private final WeakReference<WebViewLiveActivity> mActivity;

        LiveHandler(WebViewLiveActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewLiveActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // 100 comes from the receiver after 3 seconds without a network; 200 and 201
                    // come from the custom-view callbacks.
                    case 100:
                        activity.showErrorPage();
                        activity.webView.onPause();
                        break;
                    case 200:
                        activity.showNormalScreen();
                        break;
                    case 201:
                        activity.showFullScreen();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * A drop posts message 100 with a 3000 ms delay and a restored network cancels it, so an
     * outage shorter than 3 seconds never shows the error page.
     */
    private class NetWorkChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager
                    .getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                mHandler.sendEmptyMessageDelayed(100, 3000);
            } else {
                mHandler.removeMessages(100);
            }
        }
    }
}
