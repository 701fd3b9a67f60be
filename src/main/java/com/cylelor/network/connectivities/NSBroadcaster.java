package com.cylelor.network.connectivities;

/**
 * Source of network status changes.
 */
public interface NSBroadcaster {

    void registerListener(NSListener listener);

    boolean isConnected();

    /**
     * Name of the current network (for statistics kept per network), "" when there is none.
     */
    String getNetworkName();

    /**
     * Reads the status again and tells the listeners.
     */
    void forceCheck();
}
