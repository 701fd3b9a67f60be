/*
 * Lenient string-to-number parsing that returns a caller-supplied default instead of throwing.
 */
package com.wellebex.winner.tools;

public class StringUtils {

	/**
	 * @function：字符串转integer，默认值defValue
	 */
	public static int toInteger(String str, int defValue) {
		try {
			if (str == null) {
				return defValue;
			}
			// A 0x or 0X prefix is read as hex, so "0x1F" gives 31. Otherwise the text before the
			// first dot is parsed, so "12.9" gives 12. Null or unparsable text, such as "0x"
			// alone, returns defValue.
			if (str.toUpperCase().startsWith("0X")) {
				return Integer.parseInt(str.substring(2), 16);
			} else {
				int pos = str.indexOf(".");
				if (pos != -1) {
					return Integer.parseInt(str.substring(0, pos));
				} else {
					return Integer.parseInt(str);
				}
			}
		} catch (Exception ex) {
			return defValue;
		}
	}

	/**
	 * @function：字符串转换为long，默认值defValue
	 */
	public static long toLong(String str, long defValue) {
		try {
			if (str == null) {
				return defValue;
			}
			if (str.toUpperCase().startsWith("0X")) {
				return Long.parseLong(str.substring(2), 16);
			} else {
				int pos = str.indexOf(".");
				if (pos != -1) {
					return Long.parseLong(str.substring(0, pos));
				} else {
					return Long.parseLong(str);
				}
			}
		} catch (Exception ex) {
			return defValue;
		}
	}
}
