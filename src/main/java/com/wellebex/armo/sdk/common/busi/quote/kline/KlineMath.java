package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.List;

/**
 * Series arithmetic shared by the K-line indicators. As in Kline_VOLHS, a window that is not yet
 * full is taken over the days so far.
 */
final class KlineMath {

	private KlineMath() {
	}

	static float[] closes(List<StockCompDayDataEx> days) {
		float[] values = new float[days.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = days.get(i).getClosePrice();
		}
		return values;
	}

	static float[] highs(List<StockCompDayDataEx> days) {
		float[] values = new float[days.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = days.get(i).getMaxPrice();
		}
		return values;
	}

	static float[] lows(List<StockCompDayDataEx> days) {
		float[] values = new float[days.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = days.get(i).getMinPrice();
		}
		return values;
	}

	/** Sum of the window of n values ending at index. */
	static float sum(float[] values, int index, int n) {
		float total = 0;
		for (int i = Math.max(0, index - n + 1); i <= index; i++) {
			total += values[i];
		}
		return total;
	}

	/** Simple moving average MA(X, n). */
	static float[] ma(float[] values, int n) {
		float[] result = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = sum(values, i, n) / Math.min(i + 1, n);
		}
		return result;
	}

	/** Exponential moving average EMA(X, n) = (2 × X + (n - 1) × previous) / (n + 1). */
	static float[] ema(float[] values, int n) {
		float[] result = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = i == 0 ? values[0] : (2 * values[i] + (n - 1) * result[i - 1]) / (n + 1);
		}
		return result;
	}

	/** Weighted moving average SMA(X, n, m) = (m × X + (n - m) × previous) / n, starting at first. */
	static float[] sma(float[] values, int n, int m, float first) {
		float[] result = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = ((i == 0 ? first : result[i - 1]) * (n - m) + values[i] * m) / n;
		}
		return result;
	}

	/** Highest value of the window of n values ending at index. */
	static float hhv(float[] values, int index, int n) {
		float high = values[index];
		for (int i = Math.max(0, index - n + 1); i <= index; i++) {
			high = Math.max(high, values[i]);
		}
		return high;
	}

	/** Lowest value of the window of n values ending at index. */
	static float llv(float[] values, int index, int n) {
		float low = values[index];
		for (int i = Math.max(0, index - n + 1); i <= index; i++) {
			low = Math.min(low, values[i]);
		}
		return low;
	}
}
