package com.cylelor.network.tasks.connect;

import java.net.Socket;

/**
 * Closes a socket after a delay unless dismissed first.
 */
public interface DelaySocketKiller {

    void killInMS(Socket socket, long time);

    /**
     * Calls off the kill: the milliseconds that were left, or -1 when the socket was already
     * killed (or no kill was set).
     */
    long dismiss();
}
