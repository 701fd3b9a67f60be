/*
 * Sends and subscribes to MACS connection states over the app-local LocalBroadcastManager, with
 * each MacsStatus name as the intent action. The single enum instance gets the application from
 * WinnerApplication.getInstance and the manager from it on first use, then reuses both. A receiver
 * registers for all three states at once.
 */
package com.cylelor.common.macs;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.wellebex.winner.application.base.WinnerApplication;

public enum MacsStatusBroadcast {
    INSTANCE;

    private static final String TAG = MacsStatusBroadcast.class
            .getSimpleName();
    private LocalBroadcastManager mLBM = null;
    private WinnerApplication mWinnerApplication = null;

    /**
     * 发送广播信息
     *
     * @param status
     */
    public void sendBroadcast(MacsStatus status) {
        mLBM = getLocalBroadcastManager();
        // The action is status.toString(), which MacsStatusReceiver turns back into a MacsStatus
        // with valueOf.
        Intent intent = new Intent(status.toString());
        mLBM.sendBroadcast(intent);
        Log.d(TAG, "MacsStatusBroadcast:" + status.toString());
    }

    /**
     * @return LocalBroadcastManager
     */
    private LocalBroadcastManager getLocalBroadcastManager() {
        if (mWinnerApplication == null) {
            mWinnerApplication = WinnerApplication.getInstance();
        }
        if (mLBM == null) {
            mLBM = LocalBroadcastManager.getInstance(mWinnerApplication);
        }
        return mLBM;
    }

    /**
     * 注册Receiver
     *
     * @param receiver
     */
    public void registerReceiver(MacsStatusReceiver receiver) {
        mLBM = getLocalBroadcastManager();
        // Unregistering first means a receiver registered twice still gets each broadcast once.
        mLBM.unregisterReceiver(receiver);
        IntentFilter filter = new IntentFilter();
        MacsStatus[] macsStatuses = MacsStatus.values();
        // The filter covers every MacsStatus value.
        for (MacsStatus status : macsStatuses) {
            filter.addAction(status.toString());
        }
        mLBM.registerReceiver(receiver, filter);
    }

    /**
     * 取消注册
     *
     * @param receiver
     */
    public void unregisterReceiver(MacsStatusReceiver receiver) {
        mLBM = getLocalBroadcastManager();
        mLBM.unregisterReceiver(receiver);
    }
}
