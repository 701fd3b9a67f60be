/*
 * Holds an amount and a unit, set through the setters, and returns the amount divided by a
 * caller-given divisor and rounded down to a multiple of the unit.
 */
package com.cylelor.trade.margin.withdrawlist;

public class ScaledAmountFormatter {
	private long amount;
	private int unit = 1;

	/**
	 * amount在1到99之间时原样返回；否则按 unit * scaleDivisor 取整后再乘以 unit，结果不大于0时返回""
	 */
	public String formatScaled(int scaleDivisor) {
		if (amount < 100 && amount > 0) {
			return String.valueOf(amount);
		}
		// With amount 12345, unit 100 and divisor 10: 12345 / 1000 is 12, which gives "1200".
		long integral = amount / (unit * scaleDivisor);
		if (integral > 0) {
			return String.valueOf(integral * unit);
		}
		return "";
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}
}
