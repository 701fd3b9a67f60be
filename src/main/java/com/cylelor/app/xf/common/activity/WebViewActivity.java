/*
 * Hosts a WebView page whose URL, title and module come from the launching intent, loads it with
 * device and user headers, and exposes a JsObject to page script as "nativeObject". readIntent
 * must run before initViews, because initViews reads title, url and module while it sets up the
 * views, the clients and the share button. The chrome client records page titles on titleStack,
 * and back navigation pops them; in the "message" module the page client also pushes the stored
 * font size and a one-time tip into each finished page. Images returned from other activities are
 * uploaded and their URL handed to page script. A broadcast with the finish action closes every
 * open instance, since each one registers its own receiver.
 */
package com.cylelor.app.xf.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.im.util.FileUtils;
import com.cylelor.app.message.view.ShareDialog;
import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.common.model.entities.response.ImageUploadResult;
import com.cylelor.app.xf.common.model.entities.upload.UploadImageRequest;
import com.cylelor.app.xf.common.model.entities.upload.params.UploadImageParams;
import com.cylelor.app.xf.common.model.upload.ImageUploader;
import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.route.ImageFiles;
import com.cylelor.app.xf.route.RegistrationGate;
import com.cylelor.app.xf.utils.ActivityUtils;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.base.AnalyticsActivity;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.strings.StringUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

public class WebViewActivity extends AnalyticsActivity {


    private TextView titleView;
    private ImageButton shareButton;

    private LinearLayout loadingView;


    private WebView webView;
    private String title;
    private String url;
    private String module;
    private String messageTypeName;

    /**
     * Titles shown so far, with the current one on top; goBackOrFinish pops it to restore the
     * previous title.
     */
    private Stack<String> titleStack;
    /**
     * In the "message" module, true means the next received title is replaced by messageTypeName.
     * It starts from the "isMessageAct" extra and is set back to true on each back step that pops
     * a title.
     */
    private boolean isFirstLoad = true;

    /**
     * Holds the "tipsFontSize" flag: 0 or absent means the page tip has not yet been shown.
     */
    private SharedPreferences tipsPrefs;
    private SharedPreferences fontSizePrefs;
    /**
     * Value read from the "messageFontSize" preferences, "0" when nothing is stored, and passed to
     * setThemes.fontSize after each page finishes in the "message" module.
     */
    private String fontSize;
    /**
     * First non-empty page title, used in the share texts. The moment it is set is also when the
     * share button is first shown or hidden.
     */
    private String shareTitle;
    private int tipsFontSize;


    private FinishReceiver finishReceiver;


    private ShareDialog shareDialog;

    /**
     * When true, both back paths close the activity at once instead of walking the web history.
     */
    private boolean isFundPledge = false;


    private static SharedPreferences getFontSizePrefs(Context context) {
        String filename = "messageFontSize";
        return EncryptedSharedPreferences.getInstance(context, filename);
    }

    /**
     * Must run after webView has been found, since it installs both clients, the settings and the
     * JavaScript bridge on it.
     */
    private void initWebView() {
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Only the first non-empty title is kept, so later pages in the same view do not
                // change the share texts.
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = title;
                    updateShareButton();
                }

                // In the message module every received title is pushed, so the stack grows by one
                // per page. Elsewhere a page title is used only when the intent gave no title.
                if ("message".equals(module)) {
                    if (isFirstLoad) {
                        setTitleText(messageTypeName);
                        titleStack.push(messageTypeName);
                        isFirstLoad = false;
                    } else {
                        setTitleText(title);
                        titleStack.push(title);
                    }
                } else {
                    if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                        setTitleText(title);
                        titleStack.push(title);
                    }
                }
            }
        };
        webView.setWebChromeClient(wvcc);

        WebViewClient wvc = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                // Network images were blocked in initWebView so text renders first; they are
                // released only once the page has finished loading.
                view.getSettings().setBlockNetworkImage(false);
                if ("message".equals(module)) {
                    // The size is wrapped in single quotes as a JS string; for example, "2"
                    // becomes setThemes.fontSize('2').
                    webView.loadUrl("javascript:setThemes.fontSize(" + "'" + fontSize + "'" + ")");
                    tipsFontSize = tipsPrefs.getInt("tipsFontSize", 0);
                    // The tip runs once across launches: after it is shown, 1 is written with a
                    // synchronous commit, and later loads read 1 and skip it.
                    if (tipsFontSize == 0) {
                        webView.loadUrl("javascript:setThemes.topTips()");
                        tipsPrefs.edit().putInt("tipsFontSize", 1).commit();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs on every page start, including in-page navigations, and onPageFinished
                // hides the view again.
                showLoading();
            }
        };
        webView.setWebViewClient(wvc);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDisplayZoomControls(false);
        // 下面两个方法可以控制是否可以缩放
        webSettings.setSupportZoom(true); // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);// 设置使用够缩放

        // A wide viewport plus overview mode lays the page out at its own width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Page script reaches native code through window.nativeObject; JsObject also gets the
        // WebView so it can call back into the page.
        webView.addJavascriptInterface(new JsObject(this, webView), "nativeObject");
    }

    private void setTitleText(CharSequence title) {
        // Titles of 15 or more characters are cut to 12 plus "...". A 20-character title shows as
        // 15 characters, while a 14-character one shows unchanged.
        if (title != null && title.length() >= 15) {
            title = title.subSequence(0, 12) + "...";
            titleView.setText(title);
        } else {
            titleView.setText(title);
        }
    }

    private static SharedPreferences getTipsPrefs(Context context) {

        String filename = "tipsFont";

        return EncryptedSharedPreferences.getInstance(context, filename);
    }

    private void readIntent() {

        // Created before any load starts, because the chrome client pushes onto it as soon as the
        // first title arrives.
        titleStack = new Stack<String>();

        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        module = intent.getStringExtra("module");
        messageTypeName = intent.getStringExtra("messageTypeName");
        // Defaults to true, so a message page shows messageTypeName for its first title unless the
        // launcher says otherwise.
        isFirstLoad = intent.getBooleanExtra("isMessageAct", true);

        fontSizePrefs = getFontSizePrefs(getApplicationContext());
        tipsPrefs = getTipsPrefs(getApplicationContext());

        fontSize = fontSizePrefs.getString("fontSize", "0");

        this.isFundPledge = intent.getBooleanExtra("isFundPledge", false);
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        shareButton = (ImageButton) findViewById(R.id.ib_right);

        loadingView = (LinearLayout) findViewById(R.id.loading);

        // Shows the intent title first; if that title is empty, the chrome client later fills it
        // from the page.
        setTitleText(title);

        initWebView();


        // These headers go only with this first request; later navigations inside the page are
        // sent without them.
        Map<String, String> extraHeaders = new HashMap<String, String>();

        extraHeaders.put("User-Agent", DeviceInfo.getUserAgent(this, true));
        extraHeaders.put("Op-Station", DeviceInfo.getDeviceInfo(this));
        extraHeaders.put("DeviceID", DeviceInfo.getImei(this));

        // The "token" header carries the current user name from LoginHistoryManager.
        extraHeaders.put("token", LoginHistoryManager.getInstance().getCurrentUserName());

        webView.loadUrl(url, extraHeaders);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing outside the message module, where updateShareButton keeps
                // the button hidden anyway.
                if ("message".equals(module)) {
                    Analytics.trackEvent(WebViewActivity.this, "message_shared");
                    showShareDialog();
                }
            }
        });
    }

    private void showLoading() {

        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {

        loadingView.setVisibility(View.GONE);
    }

    private void showShareDialog() {

        // The dialog is built once and reused, so its mode is fixed at first opening: a URL
        // containing "api/message/landing" gets true.
        if (shareDialog == null) {

            if (url.contains("api/message/landing")) {
                shareDialog = new ShareDialog(this, true);
            } else {
                shareDialog = new ShareDialog(this, false);
            }
            shareDialog.setShareListener(new ShareDialog.ShareListener() {

                private void trackShare(SocialPlatform platform, ShareScene scene) {

                    if (SocialPlatform.WEI_XIN == platform) {

                        if (ShareScene.FRIEND == scene) {
                            Analytics.trackEvent(WebViewActivity.this, "message_shared_wechat_friends");
                        } else if (ShareScene.TIMELINE == scene) {
                            Analytics.trackEvent(WebViewActivity.this, "message_shared_wechat_circle");
                        }
                    } else if (SocialPlatform.QQ == platform) {

                        if (ShareScene.FRIEND == scene) {
                            Analytics.trackEvent(WebViewActivity.this, "message_shared_qq_friends");
                        } else if (ShareScene.TIMELINE == scene) {
                            Analytics.trackEvent(WebViewActivity.this, "message_shared_qq_room");
                        }
                    } else if (SocialPlatform.SINA_WEIBO == platform) {

                        if (ShareScene.TIMELINE == scene) {
                            Analytics.trackEvent(WebViewActivity.this, "message_shared_sina");
                        }
                    }
                }

                @Override
                public ShareInfo getShareInfo(SocialPlatform platform, ShareScene scene) {

                    trackShare(platform, scene);

                    ShareInfo info = new ShareInfo();

                    // Stays empty if encoding fails, so the share then carries an empty link.
                    String link = "";
                    try {
                        // Picks the separator from the URL: "p?id=7" becomes
                        // "p?id=7&title=<encoded title>&show=1&showShare=1", while "p" gets
                        // "?title=" instead.
                        link = url + (url.contains("?") ? "&" : "?") + "title=" + URLEncoder.encode(getShareTitle(), "UTF-8") + "&show=1&showShare=1";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    info.setUrl(link);

                    // Each platform and scene pair gets its own title and description; a pair not
                    // matched here keeps only the link and the drawable.
                    if (SocialPlatform.WEI_XIN == platform) {

                        if (ShareScene.FRIEND == scene) {
                            info.setTitle(getShareTitle());
                            info.setDescription(getShareSiteName());
                        } else if (ShareScene.TIMELINE == scene) {
                            info.setTitle(getShareTimelineTitle());
                        }
                    } else if (SocialPlatform.QQ == platform) {

                        if (ShareScene.FRIEND == scene) {
                            info.setTitle(getShareTitle());
                            info.setDescription(getShareSiteName());
                            info.setImageUrl("http://static.example/soft/512.png");
                        } else if (ShareScene.TIMELINE == scene) {
                            info.setTitle(getShareTitle());
                            info.setDescription(getShareSiteName());
                            info.setImageUrl("http://static.example/soft/512.png");
                        }
                    } else if (SocialPlatform.SINA_WEIBO == platform) {

                        if (ShareScene.TIMELINE == scene) {
                            info.setTitle(getShareTitle());
                            info.setDescription(getShareSiteName());
                            // The content is the same link that was set as the URL.
                            info.setContent(info.getUrl());
                        }
                    }

                    info.setScene(R.drawable.share_logo);

                    return info;
                }

                @Override
                public String getShareText() {
                    // The copy text is the bare page URL, without the share parameters added
                    // above.
                    return url;
                }

                @Override
                public Activity getActivity() {
                    return WebViewActivity.this;
                }

                @Override
                public void onCancel() {
                    Analytics.trackEvent(WebViewActivity.this, "message_shared_back");
                }
            });

            // Each of the three callbacks passes its fontSizeType to the page the same way
            // onPageFinished does.
            shareDialog.setFontSizeListener(new ShareDialog.FontSizeListener() {
                @Override
                public void onSmallFont(String fontSizeType) {
                    webView.loadUrl("javascript:setThemes.fontSize(" + "'" + fontSizeType + "'" + ")");
                }

                @Override
                public void onLargeFont(String fontSizeType) {
                    webView.loadUrl("javascript:setThemes.fontSize(" + "'" + fontSizeType + "'" + ")");
                }

                @Override
                public void onMediumFont(String fontSizeType) {
                    webView.loadUrl("javascript:setThemes.fontSize(" + "'" + fontSizeType + "'" + ")");
                }
            });

        }

        shareDialog.show();
    }

    private String getShareTitle() {

        // Returns the message type name in the message module when one was given, otherwise the
        // app name.
        if ("message".equals(module) && !TextUtils.isEmpty(messageTypeName)) {
            return messageTypeName;
        } else {
            return getString(R.string.app_name);
        }
    }

    private String getShareSiteName() {

        // Returns the first page title in the message module, otherwise the app name;
        // getShareTimelineTitle follows the same rule.
        if ("message".equals(module) && !TextUtils.isEmpty(shareTitle)) {
            return shareTitle;
        } else {
            return getString(R.string.app_name);
        }
    }

    private String getShareTimelineTitle() {

        if ("message".equals(module) && !TextUtils.isEmpty(shareTitle)) {
            return shareTitle;
        } else {
            return getString(R.string.app_name);
        }
    }


    private void updateShareButton() {
        if ("message".equals(module)) {
            // "sharebtn" defaults to true when absent; a URL carrying sharebtn=false or sharebtn=0
            // hides the button.
            boolean showShare = Uri.parse(url).getBooleanQueryParameter("sharebtn", true);
            if (!showShare) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setImageResource(R.drawable.share);
            }
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    private void goBackOrFinish() {
        // Web history is used first. The title stack is popped only while more than one title
        // remains, so the last title is never removed.
        if ((webView != null) && webView.canGoBack()) {
            webView.goBack();
            // restore the previous page's title
            if (titleStack.size() > 1) {
                titleStack.pop();
                setTitleText(titleStack.get(titleStack.size() - 1));
                // As a result, the next title received in the message module is shown as
                // messageTypeName again.
                isFirstLoad = true;
            }
        } else {
            if (webView != null) {
                // Calls the page's onbeforeunload before the activity closes.
                webView.loadUrl("javascript:window.onbeforeunload()");
            }
            finish();
        }
    }

    void openImageFile(final String realPath) {

        // A blank path, for example when no file came back, shows a toast and uploads nothing.
        if (StringUtils2.isBlankString(realPath)) {
            Toast.makeText(WebViewActivity.this, "文件路径不存在", Toast.LENGTH_LONG).show();
            return;
        }


        final File file = new File(realPath);
        UploadImageParams params = new UploadImageParams();

        File tmp = null;
        // Size is compared in whole KB after integer division. A 250 KB file is compressed into a
        // temporary file, while a file of 200.9 KB (200 after division) is uploaded as it is.
        if ((file.length() / 1024) > 200) {
            tmp = ImageFiles.createImageFile();
            ImageFiles.saveCompressedBitmap(realPath, tmp.getAbsolutePath(), 200);
            params.setFilePath(tmp.getAbsolutePath());
        } else {
            params.setFilePath(realPath);
        }


        // Final copy for the callbacks; null means the original file was uploaded and there is
        // nothing to delete.
        final File compressed = tmp;
        UploadImageRequest request = new UploadImageRequest(params);

        ImageUploader.upload(request, new ObjectCallback<ImageUploadResult>() {

            @Override
            public void onSuccess(ImageUploadResult imageUploadResult) {
                // The uploaded image URL is handed to the page's sendImageMessage.
                webView.loadUrl("javascript:sendImageMessage('" + imageUploadResult.getUrl() + "')");

                // Both outcomes delete the temporary file and the camera file, then clear the
                // shared static JsObject.cameraFilePath so it is not reused later.
                if (compressed != null) {
                    ImageFiles.deleteRecursively(compressed.getAbsolutePath());
                }

                if (!StringUtils.isEmpty(JsObject.cameraFilePath)) {
                    ImageFiles.deleteRecursively(JsObject.cameraFilePath);
                }

                JsObject.cameraFilePath = "";

            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(WebViewActivity.this, "上传文件失败", Toast.LENGTH_LONG).show();

                if (compressed != null) {
                    ImageFiles.deleteRecursively(compressed.getAbsolutePath());
                }

                if (!StringUtils.isEmpty(JsObject.cameraFilePath)) {
                    ImageFiles.deleteRecursively(JsObject.cameraFilePath);
                }

                JsObject.cameraFilePath = "";
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Receives every result before the branches below.
        RegistrationGate.handleRegisterResult(this, requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode) {
                webView.loadUrl("javascript:loginSuccess()");
            } else if (requestCode == 1542) {


                String realPath;
                // For request code 1542, the file path is resolved from the returned intent by
                // FileUtils.
                realPath = FileUtils.getPathFromIntent(this, data);

                openImageFile(realPath);


            } else if (requestCode == 1541) {
                // For request code 1541, the path held in the static JsObject.cameraFilePath is
                // used.
                String realPath = JsObject.cameraFilePath;
                openImageFile(realPath);
            }
        } else {
            // A cancelled or failed result for either of these two codes tells the page that login
            // was cancelled.
            if (ActivityUtils.REQUEST_CODE_EXTERNAL == requestCode || ActivityUtils.REQUEST_CODE_PERFECT == requestCode) {
                webView.loadUrl("javascript:cancelLogin()");
            }
        }


    }

    /**
     * Follows the same routing as onBackPressed.
     */
    public void onBack(View view) {
        if (this.isFundPledge) {
            finish();
        } else {
            goBackOrFinish();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.isFundPledge) {
            finish();
        } else {
            goBackOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // Fills the fields that initViews reads, so it must come first.
        readIntent();

        initViews();

        finishReceiver = new FinishReceiver();

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.cylelor.app.xf.WebViewActivity.Finish");

        // Each instance registers its own receiver, which onDestroy removes.
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {

        // The null check and the reset keep the receiver from being unregistered twice.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }

        super.onDestroy();
    }


    /**
     * Closes this activity when it receives the finish action registered in onCreate.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.cylelor.app.xf.WebViewActivity.Finish".equals(intent.getAction())) {
                WebViewActivity.this.finish();
            }
        }
    }
}
