package com.cylelor.network.connectivities;

/**
 * Hears changes of the network status: 0 none, 1 mobile, 2 wifi.
 */
public interface NSListener {
    void onNetworkStatusChanged(int current);
}
