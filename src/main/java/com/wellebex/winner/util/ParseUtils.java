/*
 * Converts strings to numbers leniently and never throws: null or unparsable input yields the
 * caller's default.
 */
package com.wellebex.winner.util;

/**
 * 转换帮助类
 */
public class ParseUtils {

	/**
	 * 把String转换成int,net_model为空则返回default_value
	 * 
	 * @param net_model
	 *            String
	 * @return int
	 */
	public static int parseInt(String net_model, int default_value) {
		int result = default_value;
		try {
			if (net_model != null) {
				// A leading "0x" or "0X" switches to base 16, so "0x1F" gives 31. A sign before
				// the prefix, as in "-0x10", does not match and ends in the default.
				if (net_model.toUpperCase().startsWith("0X")) {
					result = Integer.parseInt(net_model.substring(2), 16);
				} else {
					// Everything from the first dot on is dropped, so "12.9" gives 12. The input
					// ".5" leaves an empty string, which fails and returns the default, and
					// out-of-range values fail the same way.
					int index = net_model.indexOf(".");
					result = Integer.parseInt((index != -1) ? net_model
							.substring(0, index) : net_model);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 把String转换成long,net_model为空则返回default_value
	 * 
	 * @param net_model
	 *            String
	 * @return long
	 */
	public static long parseLong(String net_model, long default_value) {
		long result = default_value;
		try {
			if (net_model != null) {
				// Same rules as parseInt, over the long range.
				if (net_model.toUpperCase().startsWith("0X")) {
					result = Long.parseLong(net_model.substring(2), 16);
				} else {
					int index = net_model.indexOf(".");
					result = Long.parseLong((index != -1) ? net_model.substring(0, index)
							: net_model);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

}
