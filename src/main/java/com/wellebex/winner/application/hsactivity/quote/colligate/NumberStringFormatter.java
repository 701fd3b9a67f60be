/*
 * String-in, string-out helpers that add thousands separators, a leading plus sign, or 亿/万 units
 * to numeric text. Each one catches its own parse errors and returns the input unchanged when it
 * cannot parse it. The shared df truncates instead of rounding.
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberStringFormatter {

	static DecimalFormat df = new DecimalFormat("###,###,##0.00");	
	static {
		// DOWN truncates toward zero: 1.239 gives "1.23" and -1.239 gives "-1.23".
		df.setRoundingMode(RoundingMode.DOWN);
	}
	
	public static String formatNumberWithSymbolExceptZero(String formated) {
		try {
			// Text containing commas skips the zero check. "0.00" is returned as-is, but "1,234"
			// becomes "+1,234".
			if (!formated.contains(",")) {
				try {
					if (Float.parseFloat(formated) == 0.0f) {
						return formated;
					}
				} catch (Exception e) {
				}
			}
			if (formated.indexOf("-") == -1 && formated.indexOf("+") == -1) {
				formated = "+" + formated;
			}
		} catch (Exception e) {
		}
		return formated;
	}
	
	public static String addSeparator(String formated) {
		try {
			String[] value = formated.split("\\.");
			// Only the integer part is regrouped with comma separators, and the fraction is
			// reattached verbatim: "1234567.89" gives "1,234,567.89". An integer part of zero,
			// such as "0.5" or "-0.5", leaves the text unchanged.
			long temp = Long.parseLong(value[0]);
			if(temp != 0){
				formated = NumberFormat.getNumberInstance(Locale.CHINA).format(temp);
				if(value.length == 2){
					formated = formated + "." + value[1];
				}
			}
		} catch (Exception e) {
		}
		return formated;
	}
	
	public static String removeSmallDigitsAndAddSeparator(String formated) {
		try {
			String[] value = formated.split("\\.");
			// The fraction is dropped: "1234.56" gives "1,234", and an integer part of zero gives
			// "0".
			long temp = Long.parseLong(value[0]);
			if(temp!=0){
				formated = NumberFormat.getNumberInstance(Locale.CHINA).format(temp);
			}else{
				formated = "0";
			}
		} catch (Exception e) {
		}
		return formated;
	}

	public static String addSeparatorWithSymbol(String formated) {
		try {
			// Separators are added first; the sign step then sees a comma only for values of 1000
			// or more. For example, "1234.5" gives "+1,234.5".
			formated = addSeparator(formated);
			formated = formatNumberWithSymbolExceptZero(formated);
		} catch (Exception e) {
		}
		return formated;
	}

	/**
	 * 格式化资产类的字符串，亿，万，以df格式+单位格式化
	 */
	public static String formatAssetWithUnitCut(String content) {
		try {
			double tempDouble = Double.parseDouble(content);
			double temp = tempDouble / 100000000.0D;
			// Values from 10^8 up use 亿. Values from 10^6 up to 10^8 use 万: 2500000 gives
			// "250.00万". Smaller values stay raw: 999999 gives "999,999.00".
			if (Math.abs(temp) >= 1.0D) {
				return df.format(temp) + "亿";
			}
			if(Math.abs(tempDouble / 1000000.0D) >= 1.0D)
			{
				temp = tempDouble / 10000.0D;
				return df.format(temp) + "万";
			}
			
			return df.format(tempDouble);
		} catch (Exception e) {
		}

		return content;
	}

	/**
	 * 格式化百分比字符串，%，以df格式+单位格式化
	 */
	public static String formatPercentCut(String content) {
		try {
			double tempPercent = Double.parseDouble(content);
			// "0" gives "0.00%", "1.239" gives "+1.23%" and "-0.5" gives "-0.50%".
			if (tempPercent == 0) {
				return "0.00%";
			} else if (tempPercent > 0.0f) {
				return "+" + df.format(tempPercent) + "%";
			} else {
				return df.format(tempPercent) + "%";
			}
		} catch (Exception e) {
		}

		return content;
	}

}
