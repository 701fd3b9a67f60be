/*
 * Picks one of three colors for a numeric change string and formats the text to match that color.
 */
package com.cylelor.common;

import android.text.TextUtils;

public class PriceColorFormatter {
	private int upColor;
	private int downColor;
	private int flatColor;

	public PriceColorFormatter(int upColor, int downColor, int flatColor) {
		this.upColor = upColor;
		this.downColor = downColor;
		this.flatColor = flatColor;
	}
	
	/**
	 * A positive value gives upColor and a negative one downColor. Empty, null, zero or
	 * unparseable text gives flatColor. For example, "-0.5" yields downColor and "abc" yields
	 * flatColor.
	 */
	public int colorForValue(String valueStr) {
		int color = flatColor;

		if (!TextUtils.isEmpty(valueStr)) {
			try {
				double v = Double.parseDouble(valueStr);
				if (v > 0)
					color = upColor;
				else if (v < 0)
					color = downColor;
			} catch (NumberFormatException e) {
			}
		}

		return color;
	}

	/**
	 * Flat replaces the text with "0.00", up adds a leading "+", and down returns the text
	 * unchanged. If two colors are equal, the earlier branch wins.
	 */
	public String formatChange(int color, String changeStr) {
		if (color == flatColor) {
			changeStr = "0.00";
		} else if (color == upColor) {
			changeStr = "+" + changeStr;
		}
		return changeStr;
	}

}
