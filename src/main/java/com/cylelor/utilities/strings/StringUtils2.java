/*
 * Blank checks that treat null as blank.
 */
package com.cylelor.utilities.strings;

public class StringUtils2 {
	/**
	 * For example, null and "  " are blank, while " a " is not; trim removes only characters up to
	 * U+0020.
	 */
	public static boolean isBlank(CharSequence str) {
		return (str == null || isBlankString(str.toString().trim()));
	}
	
	public static boolean isBlankString(String str) {
		return (str == null || str.trim().equals(""));
	}
}
