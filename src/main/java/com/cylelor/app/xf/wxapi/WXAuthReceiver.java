/*
 * Broadcast receiver that passes intents carrying the auth-result action to the listener given at
 * construction; other actions, and a null listener, are ignored.
 */
package com.cylelor.app.xf.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXAuthReceiver extends BroadcastReceiver {

    private WXAuthReceiverListener listener;

    public WXAuthReceiver(WXAuthReceiverListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.cylelor.wx.auth.Result".equals(intent.getAction())){
            if (listener != null)
                listener.onAuthEnd(intent);
        }

    }
}
