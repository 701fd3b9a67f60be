package com.wellebex.hybrid.core;

import android.util.Log;

/**
 * Log output of the hybrid framework. Verbose messages are format strings with their arguments.
 */
public class Logger {

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void verbose(String tag, String format, Object... args) {
		Log.v(tag, args.length == 0 ? format : String.format(format, args));
	}
}
