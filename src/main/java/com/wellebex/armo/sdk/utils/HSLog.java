/*
 * Forwards debug and info messages to Android's Log under the given tag.
 */
package com.wellebex.armo.sdk.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class HSLog {

	public static void d(String tag, String message) {
		// String.valueOf turns a null message into the text "null".
		Log.d(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}
}
