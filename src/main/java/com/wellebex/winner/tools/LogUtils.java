package com.wellebex.winner.tools;

import android.util.Log;

/**
 * The screen managers' debug log; the tag is the class (or text) given.
 */
public final class LogUtils {

	private LogUtils() {
	}

	public static void info(Object source, String message) {
		Log.i(tagOf(source), String.valueOf(message));
	}

	public static void error(Object source, String message, Throwable error) {
		Log.e(tagOf(source), String.valueOf(message), error);
	}

	private static String tagOf(Object source) {
		if (source instanceof Class) {
			return ((Class<?>) source).getSimpleName();
		}
		return String.valueOf(source);
	}
}
