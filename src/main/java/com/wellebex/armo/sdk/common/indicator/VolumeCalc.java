/*
 * Computes the MACD family over the records. Two exponential averages of the scaled close use the
 * SHORT and LONG periods, DIFF is their difference, DEA is an exponential average of DIFF over
 * MID, and MACD is twice DIFF minus DEA. The three lists stay the same length, with one value per
 * record. The constructor, setRecords and setScale rebuild them; setPeriods only swaps the shared
 * static array, which is read at the next rebuild. maxBetween and minBetween combine all three
 * lists.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	平滑异同平均 MACD（设置中的 macd 参数 SHORT、LONG、MID），价格按 scale 换算成元。
 * <pre>
 * EMA(C, N) = (2C + (N - 1)EMA') / (N + 1)，初值为第一个收盘价；
 * DIFF = EMA(C, SHORT) - EMA(C, LONG)，DEA = EMA(DIFF, MID)，MACD = 2(DIFF - DEA)。
 * </pre>
 */
public class VolumeCalc {
	/** 周期 SHORT、LONG、MID */
	private static int[] periods = { 12, 26, 9 };

	private List<Float> diffValues = new ArrayList<Float>();

	private List<Float> deaValues = new ArrayList<Float>();

	private List<Float> macdValues = new ArrayList<Float>();

	private List<DayData> records;

	private float scale = 1;

	public VolumeCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		diffValues = new ArrayList<Float>();
		deaValues = new ArrayList<Float>();
		macdValues = new ArrayList<Float>();
		// An empty list returns here because the averages are seeded from the first record.
		if (records == null || records.isEmpty()) {
			return;
		}
		int shortPeriod = periods[0];
		int longPeriod = periods[1];
		int midPeriod = periods[2];
		// Seeding with the first close makes the first step keep it: close 10 gives (2 * 10 + 11 *
		// 10) / 13 = 10 for SHORT 12, and likewise for LONG, so DIFF, DEA and MACD all start at 0.
		float shortEma = records.get(0).getClose() / scale;
		float longEma = shortEma;
		float dea = 0;
		for (int i = 0; i < records.size(); ++i) {
			float close = records.get(i).getClose() / scale;
			shortEma = (2 * close + (shortPeriod - 1) * shortEma) / (shortPeriod + 1);
			longEma = (2 * close + (longPeriod - 1) * longEma) / (longPeriod + 1);
			float diff = shortEma - longEma;
			dea = i == 0 ? diff : (2 * diff + (midPeriod - 1) * dea) / (midPeriod + 1);
			diffValues.add(diff);
			deaValues.add(dea);
			macdValues.add(2 * (diff - dea));
		}
	}

	/**
	 * <li>说明：  设定周期参数（3 个：SHORT、LONG、MID），个数不对时不变。
	 */
	public static void setPeriods(int[] values) {
		if (values != null && values.length >= 3 && !Arrays.equals(values, periods)) {
			periods = values;
		}
	}

	/**
	 * 价格单位（原始价格除以 scale 为元）；不大于 0 时按 1。
	 */
	public void setScale(float scale) {
		this.scale = scale > 0 ? scale : 1;
		recalculate();
	}

	public float getDiff(int position) {
		return valueAt(diffValues, position);
	}

	public float getDea(int position) {
		return valueAt(deaValues, position);
	}

	public float getMacd(int position) {
		return valueAt(macdValues, position);
	}

	/**
	 * DIFF、DEA、MACD 在 [start, end] 中的最大值。
	 */
	public float maxBetween(int start, int end) {
		return Math.max(SeriesStatistics.max(diffValues, start, end).floatValue(),
				Math.max(SeriesStatistics.max(deaValues, start, end).floatValue(), SeriesStatistics.max(macdValues, start, end).floatValue()));
	}

	/**
	 * DIFF、DEA、MACD 在 [start, end] 中的最小值。
	 */
	public float minBetween(int start, int end) {
		return Math.min(SeriesStatistics.min(diffValues, start, end).floatValue(),
				Math.min(SeriesStatistics.min(deaValues, start, end).floatValue(), SeriesStatistics.min(macdValues, start, end).floatValue()));
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	/**
	 * Positions out of range, including any position on an empty list, read as 0.
	 */
	private static float valueAt(List<Float> values, int position) {
		return position < 0 || position >= values.size() ? 0 : values.get(position);
	}
}
