/*
 * Bridge object for a WebView's JavaScript: it reports itself as "nativeObject", and page script
 * can call it to close the hosting Activity.
 */
package com.cylelor.app.live.bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JsLiveObject {

    private Activity activity;

    public JsLiveObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    @Override
    public String toString() {
        return "nativeObject";
    }

    @JavascriptInterface
    public void noAgreeToFinish(){
        activity.finish();
    }

}
