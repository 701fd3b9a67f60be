package com.cylelor.network.connections;

/**
 * After a heartbeat was sent: no answer by the time up breaks the channel (6).
 */
class HeartBeatCheckCountDown extends CountDown {
    private final Connection<?, ?> connection;

    HeartBeatCheckCountDown(long timeout, Connection<?, ?> connection) {
        super(timeout);
        this.connection = connection;
    }

    @Override
    public boolean dealOverTime() {
        if (!connection.brokeConnection() && !connection.HBCheck()) {
            connection.channelBroken(6);
        }
        return true;
    }
}
