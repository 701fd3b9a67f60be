package com.drateto.core.network;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background poller: while running, it waits the period its network listener gives and then asks
 * every registered listener to refresh (RegisterRequest uses it to reload the server list). Only one
 * loop runs: a further start while one runs returns at once.
 */
public class DratetoMonitorServerIP implements Runnable {

    public interface INetworkListener {
        int getRefreshMillisSecond();
    }

    public interface INotificationListener {
        void networkStatus(int status);

        void refresh();
    }

    private static DratetoMonitorServerIP instance;

    public volatile boolean running;

    private INetworkListener networkListener;

    private final AtomicBoolean polling = new AtomicBoolean(false);

    private final Hashtable<String, INotificationListener> notificationListeners = new Hashtable<String, INotificationListener>();

    private DratetoMonitorServerIP() {
    }

    public static synchronized DratetoMonitorServerIP getInstance() {
        if (instance == null) {
            instance = new DratetoMonitorServerIP();
        }
        return instance;
    }

    public void setNetworkListener(INetworkListener listener) {
        networkListener = listener;
    }

    /**
     * A listener added again under the same name replaces the earlier one.
     */
    public void addNotificationListener(String name, INotificationListener listener) {
        notificationListeners.put(name, listener);
    }

    @Override
    public void run() {
        if (!polling.compareAndSet(false, true)) {
            return;
        }
        try {
            while (running) {
                Thread.sleep(networkListener == null ? 1000 * 60 : networkListener.getRefreshMillisSecond());
                if (!running) {
                    return;
                }
                for (INotificationListener listener : new ArrayList<INotificationListener>(notificationListeners.values())) {
                    listener.refresh();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            polling.set(false);
        }
    }
}
