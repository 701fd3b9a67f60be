/*
 * Base push service that fixes the start and stop order while subclasses supply each step.
 * Starting needs a visible state and a successful connect before subscribing and registering
 * callbacks. Stopping cancels the subscription before closing the connection.
 */
package com.wellebex.winner.service;

import android.app.Service;
import android.content.Context;
import android.os.PowerManager;

public abstract class MessageService extends Service {

    public final boolean startPushService(Context context) {
        // Set before initRes because subclasses read context there, e.g. to fetch system services.
        this.context = context;
        initRes();
        if (isVisiable()) {
            if (connect()) {
                registerPushService();
                startHeatBeatThread();
                registerMessageCallBack();
                return true;
            }
        }
        return false;
    }

    protected abstract void initRes();

    protected abstract boolean isVisiable();

    protected abstract boolean connect();

    protected abstract void registerPushService();

    protected abstract void startHeatBeatThread();

    protected abstract void registerMessageCallBack();

    protected abstract void unregisterMessageCallBack();

    protected abstract void sendDisconnectCommand();

    protected abstract void disConnect();

    protected Context context;
    protected PowerManager.WakeLock wl;

    @Override
    public void onCreate() {
        super.onCreate();
        if (wl == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "push");
        }
        // A partial wake lock is held for the service's whole life. A failed start calls stopSelf,
        // which leads to onDestroy releasing it.
        wl.acquire();
        if (!startPushService(this)) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPushService();
        wl.release();
        // After stopping, the whole process is killed, including any other components running in
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public final void stopPushService() {
        unregisterMessageCallBack();
        sendDisconnectCommand();
        disConnect();
    }
}
