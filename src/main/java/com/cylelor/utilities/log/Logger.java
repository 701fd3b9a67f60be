package com.cylelor.utilities.log;

import android.util.Log;

/**
 * App log over android.util.Log. While enabled is false (release builds) only errors are written.
 */
public class Logger {

    public static boolean enabled = true;

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, message == null ? "" : message);
        }
    }

    public static void log(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.i(tag, message == null ? "" : message, throwable);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message == null ? "" : message);
        }
    }

    /** A verbose message: a format string with its arguments. */
    public static void verbose(String tag, String format, Object... args) {
        if (enabled) {
            Log.v(tag, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message == null ? "" : message);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message == null ? "" : message);
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, message == null ? "" : message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message == null ? "" : message, throwable);
    }

    public static void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }
}
