package com.cylelor.network.stratergies;

/**
 * Timing of a connect strategy code: 1 for a fast-changing network, 2 normal, 3 (and any other)
 * relaxed.
 */
public class ConnectStrategyCode {

    /**
     * Heartbeat interval in milliseconds.
     */
    public static int getHBInterval(int code) {
        switch (code) {
            case 1:
                return 10000;
            case 2:
                return 20000;
            default:
                return 30000;
        }
    }

    /**
     * Replies that may time out in a row before the channel counts as broken.
     */
    public static int getTimeoutTimes(int code) {
        switch (code) {
            case 1:
                return 2;
            default:
                return 3;
        }
    }
}
