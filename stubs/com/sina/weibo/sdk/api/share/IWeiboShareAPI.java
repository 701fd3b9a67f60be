/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. Weibo cannot be reached here: sign-in is cancelled, sharing is never delivered. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
