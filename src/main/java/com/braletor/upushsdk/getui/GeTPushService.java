/*
 * Hosts the push connection as an unbound service that the system recreates after killing it,
 * since START_STICKY is returned and binding yields null.
 */
package com.braletor.upushsdk.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：UPushManager 初始化个推时把它交给 PushManager，个推的连接运行在此服务中
 */
public class GeTPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
