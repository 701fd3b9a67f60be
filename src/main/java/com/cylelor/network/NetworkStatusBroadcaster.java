package com.cylelor.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylelor.broadcast.ListenerBroadcaster;
import com.cylelor.network.connectivities.NSBroadcaster;
import com.cylelor.network.connectivities.NSListener;

/**
 * Tells connections about connectivity changes: 0 no network, 1 mobile, 2 wifi.
 */
public class NetworkStatusBroadcaster extends ListenerBroadcaster<NSListener> implements NSBroadcaster {
    private static NetworkStatusBroadcaster instance = null;

    public static synchronized NetworkStatusBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatusBroadcaster(context);
        }
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            instance._release();
            instance = null;
        }
    }

    private NetworkStatusBroadcaster(Context context) {
        super(context, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    private NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private int getStatus() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    @Override
    public boolean isConnected() {
        return getStatus() != 0;
    }

    @Override
    public String getNetworkName() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName() + (info.getExtraInfo() == null ? "" : "-" + info.getExtraInfo());
    }

    @Override
    public void forceCheck() {
        onUpdate(getContext(), null);
    }

    @Override
    protected void onUpdate(Context context, Intent intent) {
        int status = getStatus();
        synchronized (mListeners) {
            for (NSListener listener : mListeners) {
                listener.onNetworkStatusChanged(status);
            }
        }
    }

    @Override
    public void registerListener(NSListener listener) {
        _registerListener(listener);
    }
}
