/*
 * Bridge object exposed to a WebView's JavaScript. When the page calls bindSuccess, the owning
 * WxResultPageActivity returns RESULT_OK, finishes, and shows a success toast.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cylelor.app.xf.R;

/**
 * js调用的接口
 */
public class WxResultJsInterface {
    private WxResultPageActivity activity;

    public WxResultJsInterface(WxResultPageActivity activity){
        this.activity = activity;
    }

    /**
     * The annotation is what makes this method visible to page JavaScript on newer Android
     * versions.
     */
    @JavascriptInterface
    public void bindSuccess(){
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // The toast is shown with the activity as context after finish() has already been
        // requested.
        Toast.makeText(activity, activity.getString(R.string.wx_auth_success), Toast.LENGTH_SHORT).show();
    }
}
