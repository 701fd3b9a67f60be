package com.cylelor.network.connections;

import java.io.IOException;
import java.net.Socket;

/**
 * Closes the socket when the time is up, unless dismissed before.
 */
class KillSocketCountDown extends CountDown {
    private final Socket socket;
    private boolean dismissed = false;
    private boolean killed = false;

    KillSocketCountDown(Socket socket, long time) {
        super(time);
        this.socket = socket;
    }

    @Override
    public synchronized boolean dealOverTime() {
        if (!dismissed) {
            killed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing is all that is asked
            }
        }
        return true;
    }

    /**
     * The milliseconds that were left, or -1 when the socket was already killed.
     */
    synchronized long dismiss() {
        if (killed) {
            return -1;
        }
        dismissed = true;
        return getDelay();
    }
}
