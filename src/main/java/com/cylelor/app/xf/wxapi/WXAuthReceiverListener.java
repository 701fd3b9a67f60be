/*
 * Callback that receives the full intent once an auth-result broadcast arrives.
 */
package com.cylelor.app.xf.wxapi;

import android.content.Intent;

public interface WXAuthReceiverListener {
    public void onAuthEnd(Intent intent);
}
