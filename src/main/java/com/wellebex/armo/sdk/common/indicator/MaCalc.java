/*
 * Runs one pass over the records, carrying smoothed K and D from one record to the next, so each
 * value depends on all earlier records, not only the window. The static periods are read at each
 * recalculation, which happens on construction and on setRecords. The index getters return 0
 * outside the lists, and the range getters combine SeriesStatistics results across the three
 * lists.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	随机指标 KDJ（设置中的 kdj 参数 N、M1、M2）。
 * <pre>
 * RSV = (C - LLV(L, N)) / (HHV(H, N) - LLV(L, N)) * 100，不足 N 个记录时取已有记录；
 * K = ((M1 - 1) * K' + RSV) / M1，D = ((M2 - 1) * D' + K) / M2，K' 与 D' 初值为 50；J = 3K - 2D。
 * 最高价等于最低价时 RSV 取 50。
 * </pre>
 */
public class MaCalc {
	/** 周期 N、M1、M2 */
	private static int[] periods = { 9, 3, 3 };

	private List<Float> kValues = new ArrayList<Float>();

	private List<Float> dValues = new ArrayList<Float>();

	private List<Float> jValues = new ArrayList<Float>();

	private List<DayData> records;

	public MaCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		kValues = new ArrayList<Float>();
		dValues = new ArrayList<Float>();
		jValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		int n = periods[0];
		int m1 = periods[1];
		int m2 = periods[2];
		float k = 50;
		float d = 50;
		for (int i = 0; i < records.size(); ++i) {
			// The extremes start at the int limits so that the first record in the window sets
			// both.
			int high = Integer.MIN_VALUE;
			int low = Integer.MAX_VALUE;
			for (int j = Math.max(0, i - n + 1); j <= i; ++j) {
				high = Math.max(high, records.get(j).getHigh());
				low = Math.min(low, records.get(j).getLow());
			}
			// Worked example with high 20, low 10 and close 18: RSV is 80. With M1=M2=3 from 50, K
			// = (100+80)/3 = 60, D = (100+60)/3 ≈ 53.33 and J ≈ 73.33.
			float rsv = high == low ? 50 : (records.get(i).getClose() - low) * 100f / (high - low);
			k = ((m1 - 1) * k + rsv) / m1;
			d = ((m2 - 1) * d + k) / m2;
			kValues.add(k);
			dValues.add(d);
			jValues.add(3 * k - 2 * d);
		}
	}

	/**
	 * <li>说明：  设定周期参数（3 个：N、M1、M2），个数不对时不变。
	 */
	public static void setPeriods(int[] values) {
		if (values != null && values.length >= 3 && !Arrays.equals(values, periods)) {
			periods = values;
		}
	}

	public float getK(int position) {
		return valueAt(kValues, position);
	}

	public float getD(int position) {
		return valueAt(dValues, position);
	}

	public float getJ(int position) {
		return valueAt(jValues, position);
	}

	/**
	 * K、D、J 在 [start, end] 中的最大值。
	 */
	public float getMax(int start, int end) {
		// Takes the largest of the three lists' maxima, since J may lie outside the K and D range.
		return Math.max(SeriesStatistics.max(kValues, start, end).floatValue(),
				Math.max(SeriesStatistics.max(dValues, start, end).floatValue(), SeriesStatistics.max(jValues, start, end).floatValue()));
	}

	/**
	 * K、D、J 在 [start, end] 中的最小值。
	 */
	public float getMin(int start, int end) {
		return Math.min(SeriesStatistics.min(kValues, start, end).floatValue(),
				Math.min(SeriesStatistics.min(dValues, start, end).floatValue(), SeriesStatistics.min(jValues, start, end).floatValue()));
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private static float valueAt(List<Float> values, int position) {
		return position < 0 || position >= values.size() ? 0 : values.get(position);
	}
}
