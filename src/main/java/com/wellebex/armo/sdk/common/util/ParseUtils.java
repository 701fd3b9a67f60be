/*
 * Small parsing and formatting helpers that return defaults instead of throwing.
 */
package com.wellebex.armo.sdk.common.util;

import java.util.Locale;

public class ParseUtils {
	/**
	 * Blank input, null or a bare "0x" gives the default; "0x1F" (any case) parses as hex 31, and
	 * any unparsable or overflowing text also gives the default.
	 */
	public static int parseIntOrDefault(String str, int defualt) {
		if (str == null || str.trim().length() == 0)
			return defualt;
		str = str.trim().toLowerCase(Locale.US);
		if (str.length()==0||str.equals("0x"))
			return defualt;

		int ret = defualt;
		try {
			if (str.startsWith("0x")) {
				// 以16进制解析
				ret = Integer.parseInt(str.substring(2), 16);
			} else {
				// 当成10进制解析
				ret = Integer.parseInt(str);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Wraps minutes into one day: 1500 becomes 60, so "1:00"; -30 becomes 1410, so "23:30". Hours
	 * are not zero-padded.
	 */
	public static String formatTime(int iTime) {
		StringBuffer minsStr = new StringBuffer();
		int hour,mins;
		int time = iTime%1440;
		if (time < 0) {
			time = 1440 + time;
		}
		hour = time / 60;
		mins = time % 60;
		minsStr.append(hour).append(":");
		// 如果分钟数小于10，则显示成09,08,07...01,00
		if (mins < 10) {
			minsStr.append("0");
		}
		minsStr.append(mins);
		return minsStr.toString();
	}

	public static boolean isZero(float a,float b,float c,float d){
		// The non-short-circuit & is harmless since the comparisons have no side effects; -0.0
		// counts as zero and NaN does not.
		return (a==0)&(b==0)&(c==0)&(d==0);
	}


}
