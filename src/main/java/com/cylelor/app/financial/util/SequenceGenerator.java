/*
 * Returns 1, 2 and so on up to 0x00FFFFFF, then wraps back to 1; the compare-and-set loop retries
 * when another thread updated the counter first.
 */
package com.cylelor.app.financial.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {
	private static final AtomicInteger counter = new AtomicInteger(1);

	public static int nextValue() {
		while (true) {
			int currentValue = counter.get();
			int nextValue = currentValue + 1;

			if (nextValue > 0x00FFFFFF) {
				nextValue = 1;
			}

			if (counter.compareAndSet(currentValue, nextValue)) {
				return currentValue;
			}
		}
	}
}
