/*
 * Shows a web page whose title is mirrored into the navigation bar, hands tel: links to the system
 * instead of loading them, and routes the back button through the presenter. initPresenter
 * installs an ExtendWebViewPresenter whose three overridden factories supply title, page and exit
 * listeners. When the presenter exits, a BackClickListener looked up in ObjectStore under
 * CLICK_BACK_OF_COMPLETE_PAGE receives the activity; if none is stored, exit adds nothing extra.
 */
package com.cylelor.app.kh.page.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.kh.callback.BackClickListener;
import com.cylelor.app.kh.callback.ObjectStore;
import com.cylelor.app.webview.BaseWebViewPresenter;
import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

public class KhWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void initPresenter() {
        // The anonymous presenter is built with this activity and the webView field as it stands
        // when initPresenter runs.
        presenter = new ExtendWebViewPresenter(this, webView) {
            @Override
            protected BaseWebViewPresenter.TitleListener getTitleListener() {
                return new BaseWebViewPresenter.TitleListener() {
                    @Override
                    protected void onReceivedTitle2(WebView view, String title) {
                        // Calling super keeps the base title handling before the title is copied
                        // onto this activity's navBar.
                        super.onReceivedTitle2(view, title);
                        KhWebViewActivity.this.navBar.setTitleText(title);
                    }
                };
            }

            @Override
            protected BaseWebViewPresenter.PageListener getPageListener() {
                return new BaseWebViewPresenter.PageListener() {

                    @Override
                    protected boolean shouldOverrideUrlLoading2(WebView view, String url) {

                        boolean isHandled;

                        // Phone links are opened by the system instead of the web view
                        if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is
                            // already on top of the stack instead of stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            // Returning true tells the web view not to load the tel: URL itself;
                            // every other URL, including a null or empty one, falls through to the
                            // base behaviour.
                            isHandled = true;
                        } else {
                            isHandled = super.shouldOverrideUrlLoading2(view, url);
                        }

                        return isHandled;
                    }
                };
            }

            @Override
            protected BaseWebViewPresenter.ExitCallback getExitCallback() {
                return new BaseWebViewPresenter.ExitCallback() {
                    @Override
                    public void onExit(Activity activity) {
                        // Notify the registered listener that back was pressed on the complete page
                        BackClickListener listener = (BackClickListener) ObjectStore.getInstance()
                                .get("CLICK_BACK_OF_COMPLETE_PAGE");
                        // The lookup yields null when nothing is stored under that key, so the
                        // callback is skipped; an object of another type stored there would fail
                        // the cast with ClassCastException.
                        if (listener != null) {
                            listener.onClickBack(activity);
                        }
                    }
                };
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter without calling super.onBackPressed, so the default
        // finish does not run here.
        presenter.goBack();
    }
}
