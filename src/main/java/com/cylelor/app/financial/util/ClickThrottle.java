/*
 * Process-wide one-second gate: isTooFrequent returns false and records the time only when at
 * least 1000 ms have passed since the last accepted call.
 */
package com.cylelor.app.financial.util;

public class ClickThrottle {
	private static long lastCallTime = 0;

	public synchronized static boolean isTooFrequent() {
		boolean result = true;

		long currentTime = System.currentTimeMillis();

		if ((currentTime - lastCallTime) < 1000) {
			result = true;
		} else {
			lastCallTime = currentTime;
			result = false;
		}

		return result;
	}
}
