/*
 * Hosts a web page in a WebView under a custom title bar, loading the address passed in the
 * launching intent's url extra. Pages call back through a JavaScript object registered as
 * nativeObject to set the bar title, supply share title and content, and show or hide the share
 * button; each change is posted to the UI thread. The share button opens a share dialog whose
 * content is built from those values and from the address of the last finished page. Both the
 * bar's back button and the hardware back key step back through the page's own JavaScript history
 * before the screen closes.
 */
package com.wellebex.winner.application.hsactivity.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.xf.common.model.JsObject;
import com.cylelor.app.xf.common.share.ShareDialog;
import com.cylelor.ifc.android.social.SocialPlatform;
import com.cylelor.ifc.android.social.ShareScene;
import com.cylelor.ifc.android.social.model.ShareInfo;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XfSchoolActivity extends WinnerBaseActivity {
    /**
     * url and title are filled from the intent extras before the page loads; url is also the
     * reference address used to hide the share button.
     */
    private String title;
    private String url;
    /**
     * Address of the last page that finished loading; the share dialog uses it as share text and
     * image URL.
     */
    private String pageUrl;
    private WebView webView;
    private Intent intent;
    private final List<String> urlHistory = new ArrayList<String>();
    private ImageButton backButton;
    private ImageButton shareButton;
    private TextView titleView;
    /**
     * Last title reported by the page through the chrome client.
     */
    private String webTitle;
    /**
     * Share texts supplied by the page through setShare2; when null or empty, the getters below
     * fall back to the app name.
     */
    private String shareTitle;
    private String shareContent;
    private JsObject jsObject;
    /**
     * Created on the first share click and then reused, so its listener reads the current field
     * values each time a share is built.
     */
    private ShareDialog shareDialog;

    /**
     * Returns the page-supplied share title, or the app name when it is null or empty, for example
     * on a page that never called setShare2.
     */
    private String getShareTitle() {
        return !TextUtils.isEmpty(shareTitle) ? shareTitle : getString(R.string.app_name);
    }

    private String getShareContent() {
        return !TextUtils.isEmpty(shareContent) ? shareContent : getString(R.string.app_name);
    }

    /**
     * Serves as the title for the WEI_XIN timeline scene and uses the same fallback rule as
     * getShareContent.
     */
    private String getTimelineContent() {
        return !TextUtils.isEmpty(shareContent) ? shareContent : getString(R.string.app_name);
    }

    /**
     * Reads the url and title extras from the launching intent; it must run before
     * loadPreviousPage, which loads url.
     */
    private void onClose() {
        intent = this.getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
    }

    /**
     * Configures the WebView and its clients, registers the JavaScript bridge, then loads url;
     * initContent calls it once.
     */
    private void loadPreviousPage() {
        webView.setVerticalScrollBarEnabled(false);
        WebChromeClient o = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                webTitle = receivedTitle;
            }
        };
        webView.setWebChromeClient(o);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String _url) {
                super.onPageFinished(view, _url);
                pageUrl = _url;
                // Hides the share button when the finished page is the start page, compared with
                // every "#/" removed (so "a#/b" and "ab" match), or when its address contains
                // "classify".
                if (pageUrl.replace("#/", "").equals((url.replace("#/", "")))
                        || pageUrl.contains("classifyList")
                        || pageUrl.contains("classify")){

                    shareButton.setVisibility(View.GONE);
                }

            }
        };
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();

        // Cache mode is chosen once, from connectivity at setup time; offline, cached content is
        // served when present and the network is tried only otherwise.
        if (NetworkUtils.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);

        // The mixed content mode is set only from API 21 on, where the call exists; the outer
        // check alone would also admit API 20.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);

        // Bridge callbacks arrive on a WebView background thread, so every view or field change
        // below is posted with runOnUiThread.
        jsObject = new JsObject(this, webView);
        jsObject.setOnFzTitleListener(new JsObject.FzTitleListener() {
            @Override
            public void setTitle2(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(data);
                    }
                });
            }

            @Override
            public void setShare2(Map<String, String> params) {
                // A missing key gives null, which the share getters turn into the app name.
                final String titl = params.get("title");
                final String content = params.get("content");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareTitle = titl;
                        shareContent = content;
                    }
                });
            }

            @Override
            public void showNavigationRightButton2() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //判断全局设置文件的值
                        if (Boolean.valueOf(WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("schoolShowShareButton").getAsString())) {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void hideNavigationRightButton2() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareButton.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public String getFontSize() {
                return null;
            }
        });

        // Registered before loadUrl so that the first page can already call nativeObject.
        webView.addJavascriptInterface(jsObject, "nativeObject");
        webView.loadUrl(url);
    }

    /**
     * Shows the share dialog, building it and its listener on first use.
     */
    private void loadNextPage() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, true);
            shareDialog.setShareListener(new ShareDialog.ShareListener() {
                // Logs one analytics event per known platform and scene pair; SINA_WEIBO counts
                // only TIMELINE, and any other pair logs nothing.
                private void logShareEvent(SocialPlatform social, ShareScene scene) {
                    if (SocialPlatform.WEI_XIN == social) {
                        if (ShareScene.FRIEND == scene) {
                            Analytics.trackEvent(XfSchoolActivity.this, "message_shared_wechat_friends");
                        } else if (ShareScene.TIMELINE == scene) {
                            Analytics.trackEvent(XfSchoolActivity.this, "message_shared_wechat_circle");
                        }
                    } else if (SocialPlatform.QQ == social) {
                        if (ShareScene.FRIEND == scene) {
                            Analytics.trackEvent(XfSchoolActivity.this, "message_shared_qq_friends");
                        } else if (ShareScene.TIMELINE == scene) {
                            Analytics.trackEvent(XfSchoolActivity.this, "message_shared_qq_room");
                        }
                    } else if (SocialPlatform.SINA_WEIBO == social) {
                        if (ShareScene.TIMELINE == scene) {
                            Analytics.trackEvent(XfSchoolActivity.this, "message_shared_sina");
                        }
                    }
                }

                @Override
                public ShareInfo buildShareInfo(SocialPlatform social, ShareScene scene) {
                    logShareEvent(social, scene);

                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setImageUrl(pageUrl);

                    if (SocialPlatform.WEI_XIN == social) {
                        if (ShareScene.FRIEND == scene) {
                            shareInfo.setTitle(getShareTitle());
                            shareInfo.setContent(getShareContent());
                        } else if (ShareScene.TIMELINE == scene) {
                            shareInfo.setTitle(getTimelineContent());
                        }
                    } else if (SocialPlatform.QQ == social) {
                        if (ShareScene.FRIEND == scene) {
                            shareInfo.setTitle(getShareTitle());
                            shareInfo.setContent(getShareContent());
                            shareInfo.setAppName("http://static.example/soft/512.png");

                        } else if (ShareScene.TIMELINE == scene) {
                            shareInfo.setTitle(getShareTitle());
                            shareInfo.setContent(getShareContent());
                            shareInfo.setAppName("http://static.example/soft/512.png");
                        }
                    } else if (SocialPlatform.SINA_WEIBO == social) {
                        if (ShareScene.TIMELINE == scene) {
                            shareInfo.setTitle(getShareTitle());
                            shareInfo.setContent(getShareContent());
                            // For SINA_WEIBO the share URL is the content that was just set.
                            shareInfo.setUrl(shareInfo.getContent());
                        }
                    }

                    shareInfo.setScene(R.drawable.share_logo);
                    return shareInfo;
                }

                @Override
                public String getShareText() {
                    return pageUrl;
                }

                @Override
                public Activity getActivity() {
                    return XfSchoolActivity.this;
                }

                @Override
                public void onClose() {
                    Analytics.trackEvent(XfSchoolActivity.this, "message_shared_back");
                }
            });
        }
        shareDialog.show();
    }

    /**
     * @see WinnerBaseActivity#initTitleBar()
     */
    @Override
    protected void initTitleBar() {
        // Installs the custom title layout; the three views are looked up in it afterwards.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.xf_school_title);
        backButton = (ImageButton) findViewById(R.id.ib_fz_back);
        shareButton = (ImageButton) findViewById(R.id.ib_fz_share);
        titleView = (TextView) findViewById(R.id.tv_fz_title);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // webView is read when the click happens, so initContent must have set it before
                // the first click.
                if (webView.canGoBack()) {
                    // Steps back through the page's JavaScript history; the screen closes only
                    // when the WebView has no history left.
                    webView.loadUrl("javascript:history.back();");
                } else {
                    finish();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNextPage();
            }
        });
    }

    @Override
    public void initContent(android.os.Bundle bundle) {
        setContentView(R.layout.xf_school);
        webView = (WebView) findViewById(R.id.xf_school_hybrid);

        // Extras are read before the page is configured, since loadPreviousPage loads url straight
        // away.
        onClose();
        loadPreviousPage();
    }

    @Override
    public CharSequence getTitleText() {
        return getResources().getString(R.string.xfSchool);
    }

    /**
     * The hardware back key follows the same rule as the title bar's back button; other keys, and
     * back with no page history, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆写返回键事件，监听上一级目录
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.loadUrl("javascript:history.back();");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
