/*
 * Produces three float lists, one entry per record, from closing prices. They are recomputed on
 * construction and setRecords with the static N and K read at that moment. The index getters
 * return 0 outside the lists, the six range getters each pass one list to SeriesStatistics, and a
 * null list yields empty lists.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	布林线 BOLL（设置中的 boll 参数 N、K），值为原始价格单位。
 * <pre>
 * MID = MA(C, N)，UPPER = MID + K * STD(C, N)，LOWER = MID - K * STD(C, N)；
 * STD 为总体标准差；不足 N 个记录时按已有记录计。
 * </pre>
 */
public class DmiCalc {
	/** 周期 N 和宽度 K */
	private static int[] periods = { 20, 2 };

	private List<Float> upperValues = new ArrayList<Float>();

	private List<Float> midValues = new ArrayList<Float>();

	private List<Float> lowerValues = new ArrayList<Float>();

	private List<DayData> records;

	public DmiCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		upperValues = new ArrayList<Float>();
		midValues = new ArrayList<Float>();
		lowerValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		int n = periods[0];
		// K is an int, so the band width is always a whole number of deviations.
		int width = periods[1];
		for (int i = 0; i < records.size(); ++i) {
			// The window holds at most n records ending at i; early indexes use fewer records, so
			// no index is left without a value.
			int start = Math.max(0, i - n + 1);
			int count = i - start + 1;
			double sum = 0;
			for (int j = start; j <= i; ++j) {
				sum += records.get(j).getClose();
			}
			double mid = sum / count;
			double squares = 0;
			for (int j = start; j <= i; ++j) {
				double deviation = records.get(j).getClose() - mid;
				squares += deviation * deviation;
			}
			// Divides by count, not count - 1, so a single record gives std 0 and all three bands
			// equal its close. For example, closes 10 and 12 give mid 11 and std 1, and with K=2
			// the bands are 13 and 9.
			double std = Math.sqrt(squares / count);
			midValues.add((float) mid);
			upperValues.add((float) (mid + width * std));
			lowerValues.add((float) (mid - width * std));
		}
	}

	/**
	 * <li>说明：  设定参数（2 个：N、K），个数不对时不变。
	 */
	public static void setPeriods(int[] values) {
		if (values != null && values.length >= 2 && !Arrays.equals(values, periods)) {
			periods = values;
		}
	}

	public float getUpper(int position) {
		return valueAt(upperValues, position);
	}

	public float getMid(int position) {
		return valueAt(midValues, position);
	}

	public float getLower(int position) {
		return valueAt(lowerValues, position);
	}

	public float getUpperMax(int start, int end) {
		return SeriesStatistics.max(upperValues, start, end).floatValue();
	}

	public float getUpperMin(int start, int end) {
		return SeriesStatistics.min(upperValues, start, end).floatValue();
	}

	public float getMidMax(int start, int end) {
		return SeriesStatistics.max(midValues, start, end).floatValue();
	}

	public float getMidMin(int start, int end) {
		return SeriesStatistics.min(midValues, start, end).floatValue();
	}

	public float getLowerMax(int start, int end) {
		return SeriesStatistics.max(lowerValues, start, end).floatValue();
	}

	public float getLowerMin(int start, int end) {
		return SeriesStatistics.min(lowerValues, start, end).floatValue();
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private static float valueAt(List<Float> values, int position) {
		return position < 0 || position >= values.size() ? 0 : values.get(position);
	}
}
