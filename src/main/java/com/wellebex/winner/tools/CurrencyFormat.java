/*
 * Formats a numeric string with exactly three decimals. Large values are switched to units of 亿,
 * and a string that does not parse is returned unchanged.
 */
package com.wellebex.winner.tools;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class CurrencyFormat {

	public static String formatCurrencyString(String str) {
		return formatCurrency(str).getNumberWithUnit();
	}

	public static FormatedNumber formatCurrency(String str) {
		FormatedNumber fnumber = new FormatedNumber();
		try {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumFractionDigits(3);
			nf.setMaximumFractionDigits(3);
			BigDecimal num = new BigDecimal(str);
			BigDecimal qianwan = new BigDecimal(10000000);
			BigDecimal yi = new BigDecimal(100000000);
			String returnNumber;
			// Only values strictly above 10,000,000 are divided by 100,000,000; for example
			// "123456789" becomes "1.235" with UNIT_YI, while exactly 10,000,000 stays unscaled.
			// Division by a power of ten is exact, so divide needs no rounding mode.
			if (num.compareTo(qianwan) == 1) {
				num = num.divide(yi);
				returnNumber = nf.format(num);
				fnumber.setUnit(FormatedNumber.UNIT_YI);
			} else {
				returnNumber = nf.format(num);
			}
			fnumber.setNumber(returnNumber);
		} catch (Exception e) {
			fnumber.setNumber(str);
		}

		return fnumber;
	}

	public static class FormatedNumber {
		public static String UNIT_YI = "亿";
		public static String UNIT_WAN = "万";
		private String number;
		private String unit = "";

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getNumberWithUnit() {
			return number + unit;
		}
	}

}
