/*
 * Picks one of three color ints by the sign of a numeric string and formats the string to match:
 * positive gets red and a leading plus, negative gets green, and zero, empty or unparsable input
 * gets normal.
 */
package com.cylelor.common;

import android.text.TextUtils;

public class ColorFormatter {

	private int red;
	private int green;
	private int normal;

	public ColorFormatter(int red, int green, int normal) {
		this.red = red;
		this.green = green;
		this.normal = normal;
	}

	public int getValueColor(String value) {
		boolean isEmpty = TextUtils.isEmpty(value);
		int valueColor = normal;
		if (!isEmpty) {
			try {
				double dValue = Double.parseDouble(value);
				// Example: "1.5" gives red, "-0.2" gives green, and "0" stays normal; NaN fails
				// both comparisons and also stays normal.
				if (dValue > 0) 
					valueColor = red;
				 else if (dValue < 0) {
					valueColor = green;
				}
			} catch (NumberFormatException e) {
			}
		} 
		return valueColor;
	}
	
	public String formatValueByColor(int valueColor, String value) {
		String result;
		// With the normal color, "0.00" is returned whatever value is passed.
		if (valueColor == normal) {
			result = "0.00";
		} else if (valueColor == red) {
			result = "+" + value;
		} else {
			result = value;
		}
		return result;
	}
	
}
