package com.cylelor.network.tasks.connect;

import com.cylelor.network.services.ServiceAddress;

import java.net.Socket;

/**
 * Outcome of a connect task: SUCCESS (with the socket when it was kept), FAILURE, BROKEN (the task
 * was stopped) or SUCCESS_BUT_KILLED (connected, but the socket was closed by its killer).
 */
public class Result {

    public enum FinishType {
        SUCCESS,
        FAILURE,
        BROKEN,
        SUCCESS_BUT_KILLED
    }

    public final ServiceAddress address;
    public final long diffTime;
    public final FinishType type;
    public final long speedHash;
    public final boolean isSSL;
    public final Socket socket;

    public Result(ServiceAddress address, long diffTime, FinishType type, long speedHash, boolean isSSL, Socket socket) {
        this.address = address;
        this.diffTime = diffTime;
        this.type = type;
        this.speedHash = speedHash;
        this.isSSL = isSSL;
        this.socket = socket;
    }
}
