/*
 * Static display formatters for quote values: amounts and volumes scaled to 千亿, 亿 or 万 units,
 * fixed-decimal text written into a TextView, percentages, and a day count from today to a
 * yyyyMMdd date. Several of them show a zero value as "--".
 */
package com.wellebex.winner.application.hsactivity.quote.colligate;

import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QuoteFormatter {
	/**
	 * Grouped two-decimal pattern with DecimalFormat's default half-even rounding, unlike the
	 * truncating format in NumberTextFormatter.
	 */
	private static DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
	/**
	 * The pattern has no mandatory integer digit, but the callers only pass values whose magnitude
	 * is above 1, so an integer digit always appears.
	 */
	private static DecimalFormat shortDecimalFormat = new DecimalFormat("#.00");
	public static final DecimalFormat integerFormat = new DecimalFormat("0");
	public static final DecimalFormat oneDecimalFormat = new DecimalFormat(
			"0.0");
	public static final DecimalFormat twoDecimalFormat = new DecimalFormat(
			"0.00");
	public static final DecimalFormat threeDecimalFormat = new DecimalFormat(
			"0.000");
	public static final DecimalFormat fourDecimalFormat = new DecimalFormat(
			"0.0000");

	public static String formatAmount(double amount) {
		if (amount == 0.0D) {
			return "--";
		} else {
			// The thresholds are strict, so exactly 1e8 is not above 1 and falls to the 万 branch
			// as 10,000.00万; 350000000 gives 3.50亿.
			double unit = amount / 1.0E11D;
			if (Math.abs(unit) > 1.0D) {
				return amountFormat.format(unit) + "千亿";
			}
			unit = amount / 1.0E8D;
			if (Math.abs(unit) > 1.0D) {
				return amountFormat.format(unit) + "亿";
			}
			unit = amount / 10000.0D;
			return Math.abs(unit) > 1.0D ? amountFormat.format(unit) + "万"
					: amountFormat.format(amount);

		}
	}

	/**
	 * For example, 15000 gives 1.50万, while 10000 and below return the plain count.
	 */
	public static String formatVolume(long volume) {
		float unit = (float) volume / 1.0E11F;
		if (Math.abs(unit) > 1.0F) {
			return shortDecimalFormat.format(unit) + "千亿";
		}
		unit = (float) volume / 1.0E8F;
		if (Math.abs(unit) > 1.0F) {
			return shortDecimalFormat.format(unit) + "亿";
		}
		unit = (float) volume / 10000.0F;
		return Math.abs(unit) > 1.0F ? shortDecimalFormat.format(unit) + "万"
				: String.valueOf(volume);
	}

	/**
	 * Truncates today to midnight by formatting and reparsing it, then divides the millisecond
	 * difference by one day. Past dates clamp to 0 and tomorrow gives 1. Text that cannot be
	 * parsed throws ParseException.
	 */
	public static int getDaysSince(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(format.parse(format.format(new Date())));
		long timestamp = calendar.getTimeInMillis();
		calendar.setTime(format.parse(date));
		int days = Integer.parseInt(String.valueOf((calendar
				.getTimeInMillis() - timestamp)/ 86400000l));
		return days < 0 ? 0 : days;
	}

	public static void setFormattedText(TextView textView, int decimalPlaces,
			float value) {
		// Decimal places outside 0 to 4 fall back to two decimals, and a zero value shows "--".
		DecimalFormat format = twoDecimalFormat;
		if (decimalPlaces == 0) {
			format = integerFormat;
		} else if (decimalPlaces == 1) {
			format = oneDecimalFormat;
		} else if (decimalPlaces == 2) {
			format = twoDecimalFormat;
		} else if (decimalPlaces == 3) {
			format = threeDecimalFormat;
		} else if (decimalPlaces == 4) {
			format = fourDecimalFormat;
		}
		if (value != 0.0F) {
			textView.setText(format.format(value));
		} else {
			textView.setText("--");
		}
	}

	public static String formatPercent(double value) {
		return value == 0.0D ? "--" : amountFormat.format(value) + "%";
	}

	public static String formatVolumeOrDash(long volume) {
		// Uses the same scaling as formatVolume, except that zero and negative volumes show "--".
		if (volume > 0L) {
			float unit = (float) volume / 1.0E11F;
			if (Math.abs(unit) > 1.0F) {
				return shortDecimalFormat.format(unit) + "千亿";
			}
			unit = (float) volume / 1.0E8F;
			if (Math.abs(unit) > 1.0F) {
				return shortDecimalFormat.format(unit) + "亿";
			}
			unit = (float) volume / 10000.0F;
			return Math.abs(unit) > 1.0F ? shortDecimalFormat.format(unit) + "万"
					: String.valueOf(volume);
		} else {
			return "--";
		}
	}

}
