/* Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth, not served by Maven Central): only the members the app calls. QQ cannot be reached here: sign-in and sharing are cancelled. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;
    private String accessToken;
    private long expiresTime;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Answers only results of a sign-in or share that this stand-in started, and it starts none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresTime;
    }

    /** QQ cannot be reached: the sign-in is cancelled. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return -1;
    }

    /** QQ cannot be reached: the share is cancelled. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** Keeps the token; expiresIn is in seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() { return openId; }
    public String getAccessToken() { return accessToken; }
    public String getAppId() { return appId; }

    public void releaseResource() {
    }
}
