package com.wellebex.armo.core.impl.base.util;

public class NumberParser {

	/**
	 * @return the number the text holds, or defaultValue when it holds none
	 */
	public static int parseInt(String text, int defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
