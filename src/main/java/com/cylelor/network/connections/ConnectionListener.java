package com.cylelor.network.connections;

/**
 * Hears the state of a connection's channel.
 */
public interface ConnectionListener {

    void onConnected();

    void onReconnected();

    /**
     * The channel broke (3 replies timed out, 4 receive closed, 5 send closed, 6 heartbeat or
     * channel check failed).
     */
    void onBreak(int errcode);

    /**
     * The channel was closed by the connection itself.
     */
    void onHalt();

    void onDisabled();
}
