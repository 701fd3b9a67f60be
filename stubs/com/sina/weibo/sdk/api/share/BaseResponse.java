/* Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk, not served by Maven Central): only the members the app calls. Weibo cannot be reached here: sign-in is cancelled, sharing is never delivered. */
package com.sina.weibo.sdk.api.share;

/** A share response: errCode 0 done, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}
