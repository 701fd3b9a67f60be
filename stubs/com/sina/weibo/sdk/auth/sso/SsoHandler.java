/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. Weibo cannot be reached here: sign-in is cancelled, sharing is never delivered. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Weibo cannot be reached: the sign-in is cancelled. */
    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** No sign-in was started, so no result is handled. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
