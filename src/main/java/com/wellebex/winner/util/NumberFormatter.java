/*
 * Rounds numeric text to a fixed number of decimals with half-up rounding via BigDecimal. A String
 * argument selects the overload that returns "" for empty input. Any other static type, including
 * the call from formatTwoDecimals, uses the Object overload, which treats null or "" as zero.
 */
package com.wellebex.winner.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberFormatter {
	/**
	 * 保留两位小数的数字过滤器
	 * 
	 * @param numberText
	 *            待处理的数字文本数据
	 * 
	 */
	public static String formatTwoDecimals(Object numberText) {
		return formatDecimal(numberText, 2);
	}

	/**
	 * 保留多位小数的数字过滤器
	 */
	public static String formatDecimal(Object numberText, int decimal) {
		// Null or "" becomes zero, so formatTwoDecimals(null) returns "0.00". Text that is not a
		// number makes the BigDecimal constructor throw NumberFormatException.
		if (numberText == null || "".equals(numberText))
			numberText = "0.00";
		BigDecimal b = new BigDecimal(numberText.toString());
		return b.setScale(decimal, BigDecimal.ROUND_HALF_UP)
				.toString();
	}

	public static String formatDecimal(String numberText, int decimal) {
		if (TextUtils.isEmpty(numberText)) {
			return "";
		} else {
			// "1.005" with decimal 2 gives "1.01", because half-up applies to the exact decimal
			// text.
			BigDecimal b = new BigDecimal(numberText);
			return b.setScale(decimal, BigDecimal.ROUND_HALF_UP)
					.toString();
		}
	}
}
