package com.cylelor.network;

import android.util.Log;

/**
 * Log of the connection engine, one group per concern (CONNECT-STATUS, HEART-BEAT,
 * EVENT-TIMEOUT...). Off until enable(true).
 */
public class GroupLogger {

    private static volatile boolean enabled = false;

    public static void enable(boolean on) {
        enabled = on;
    }

    public static void log(String group, String tag, int id, String message) {
        if (enabled) {
            Log.d(tag, "[" + group + "] " + id + " " + message);
        }
    }

    public static void log(String group, String tag, int id, String message, String detail) {
        log(group, tag, id, message + " " + (detail == null ? "" : detail));
    }
}
