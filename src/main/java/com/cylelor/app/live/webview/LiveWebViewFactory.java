/*
 * Adapts a WebView presenter for live pages. Its WebViewClient and WebChromeClient relay page
 * loads, load errors and full-screen video requests to the hosting activity through
 * LiveViewListener. JavaScript alerts become native dialogs, and sharing is handed to a
 * LiveShareHelper created on first use.
 */
package com.cylelor.app.live.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.PresenterContract;
import com.cylelor.app.webview.ShareDialogPresenter;

public class LiveWebViewFactory extends ExtendWebViewPresenter{

    private LiveViewCallbacks.LiveViewListener liveListener;

    public LiveWebViewFactory(Activity activity, PresenterContract.View2 view) {
        super(activity, view);
        // The activity must implement LiveViewListener; any other activity fails this cast with a
        // ClassCastException at construction.
        this.liveListener = (LiveViewCallbacks.LiveViewListener) activity;
    }

    @Override
    public WebViewClient getWebViewClient() {
        // A new client is built on every call. Each one forwards finished loads and load errors to
        // the activity, which clears or shows its offline view.
        return new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                liveListener.onPageLoaded();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                liveListener.onNetworkError();
            }
        };
    }
    @Override
    protected ShareDialogPresenter getSharePresenter() {
        // Created once and then reused, with this presenter passed as the helper's listener.
        if (sharePresenter == null)
            sharePresenter =  new LiveShareHelper(activity, this);
        return sharePresenter;
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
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

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Confirm and prompt keep the default WebChromeClient behaviour.
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The default handling runs first, then the activity moves the view into its
                // full-screen container.
                super.onShowCustomView(view, callback);
                liveListener.showCustomView(view,callback);
            }

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onHideCustomView() {
                // After the default handling, the activity restores orientation, system bars and
                // window flags.
                super.onHideCustomView();
                liveListener.hideCustomView();
            }
        };
    }
}
