/*
 * Web view for message content. It shows the category name as the title on the first load and
 * keeps a stack of shown titles, so going back restores the previous one. It also tags shared URLs
 * with extra query parameters. Intent extras read in initData feed the title listener, the share
 * presenter and the landing options.
 */
package com.cylelor.app.message.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.webview.BaseWebViewPresenter;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.ShareDialogPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Stack;

/**
 * 消息中心的webView
 * Activity
 */
public class MessageWebViewActivity extends FZExtendWebViewActivity {

    private String messageTypeName;
    private String module;
    private String shareTitle;
    private String shareDesc;
    private Stack<String> historyStack;
    private static final String TAG = MessageWebViewActivity.class.getSimpleName();
    private boolean isFirstLoad = true;

    @Override
    protected void applyLandingOptions() {
        super.applyLandingOptions();
        if ("message".equals(module)) {
            // For the "message" module, landing pages hide the navigation bar, and every page
            // shows the close button.
            if (url.contains("api/message/landing")) {
                navBar.setHidden(true);
            }
            navBar.setCloseVisible(true);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new ExtendWebViewPresenter(this, webView) {
            @Override
            protected BaseWebViewPresenter.TitleListener getTitleListener() {
                return new BaseWebViewPresenter.TitleListener() {
                    @Override
                    protected void onReceivedTitle2(WebView view, String title) {
                        // The first title after a load, or after a back step, is replaced by the
                        // category name; later titles show as received. Each shown title is pushed
                        // so goBack can restore it, while pageTitle only takes non-empty titles.
                        if (isFirstLoad) {
                            updateTitle(messageTypeName);
                            historyStack.push(messageTypeName);
                            isFirstLoad = false;
                        } else {
                            updateTitle(title);
                            historyStack.push(title);
                        }
                        if (!TextUtils.isEmpty(title)) {
                            pageTitle = title;
                        }
                    }
                };
            }

            @Override
            public void goBack() {
                super.goBack();
                // Pops only when an earlier title exists and shows the one below it. It then sets
                // isFirstLoad, so the next title event shows the category name again.
                if (historyStack.size() > 1) {
                    historyStack.pop();
                    updateTitle(historyStack.get(historyStack.size() - 1));
                    isFirstLoad = true;
                }
            }

            @Override
            protected ShareDialogPresenter getSharePresenter() {
                // Built on the first call and reused afterwards.
                if (sharePresenter == null) {
                    sharePresenter = new ShareDialogPresenter(activity, this) {

                        @Override
                        public String getUrl() {
                            String url = super.getUrl();
                            String shareUrl;
                            // Empty URLs and URLs that already contain appScheme= pass through
                            // unchanged. Others get title (the URL-encoded category name), show,
                            // showShare and appScheme appended. The join is ? when the URL has no
                            // ? yet and & when it does: a URL ending in ?a=1 gains &title=....
                            if (!TextUtils.isEmpty(url) && !url.contains("appScheme=")) {
                                shareUrl = "";
                                try {
                                    shareUrl = (url.contains("?") ? url + "&" : url + "?") + "title="
                                            + URLEncoder.encode(messageTypeName, "UTF-8") + "&show=1&showShare=1&appScheme=fzzqxf";
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                shareUrl = url;
                            }
                            return shareUrl;
                        }

                        @Override
                        public String getTitle() {
                            // An intent-supplied share title wins, and an empty one falls back to
                            // the base presenter; getDescription works the same way.
                            if (!TextUtils.isEmpty(shareTitle)) {
                                return shareTitle;
                            } else {
                                return super.getTitle();
                            }
                        }

                        @Override
                        public String getDescription() {
                            if (!TextUtils.isEmpty(shareDesc)) {
                                return shareDesc;
                            } else {
                                return super.getDescription();
                            }
                        }
                    };
                }
                return sharePresenter;
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        messageTypeName = intent.getStringExtra("messageTypeName");
        // Defaults to true, so the first title is replaced unless the caller passes false.
        isFirstLoad = intent.getBooleanExtra("isMessageAct", true);
        module = intent.getStringExtra("module");
        shareTitle = intent.getStringExtra("shareTitle");
        shareDesc = intent.getStringExtra("shareDesc");
        // Each initData starts a fresh, empty title history.
        historyStack = new Stack<String>();
    }
}
