package com.wellebex.winner.network.http;

/**
 * Hears the reply of a request sent through {@link HttpManager}; called on the manager's worker
 * thread.
 */
public interface HttpNetworkListener {
    void onHttpResponse(HsHttpResponse response);
}
