/*
 * Rebuilds one float per record whenever records are set, reading the static periods at that
 * moment, then serves the values by index. Because periods is static, setPeriods affects every
 * instance, but only at that instance's next construction or setRecords. A null list gives no
 * values, and getValue returns 0 for any index outside the list.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	顺势指标 CCI（设置中的 cci 参数 N）。
 * <pre>
 * TP = (H + L + C) / 3，CCI = (TP - MA(TP, N)) / (0.015 * AVEDEV(TP, N))；
 * AVEDEV 为平均绝对偏差；不足 N 个记录时按已有记录计，AVEDEV 为 0 时 CCI 取 0。
 * </pre>
 */
public class BiasCalc {
	/** 周期 */
	private static int[] periods = { 14 };

	private List<Float> cciValues = new ArrayList<Float>();

	private List<DayData> records;

	public BiasCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		cciValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		int n = periods[0];
		int size = records.size();
		double[] typical = new double[size];
		for (int i = 0; i < size; ++i) {
			DayData day = records.get(i);
			typical[i] = (day.getHigh() + day.getLow() + day.getClose()) / 3.0;
			// The window is the last n records up to i, shortened at the start. For example, with
			// n=14 and i=3, records 0 to 3 are used and count is 4.
			int start = Math.max(0, i - n + 1);
			int count = i - start + 1;
			double sum = 0;
			for (int j = start; j <= i; ++j) {
				sum += typical[j];
			}
			double average = sum / count;
			double deviation = 0;
			for (int j = start; j <= i; ++j) {
				deviation += Math.abs(typical[j] - average);
			}
			deviation /= count;
			// A flat window, such as the first record, whose TP equals its own mean, gives
			// deviation 0 and a stored value of 0.
			cciValues.add(deviation == 0 ? 0f : (float) ((typical[i] - average) / (0.015 * deviation)));
		}
	}

	/**
	 * <li>说明：  设定周期参数，少于 1 个时不变。
	 */
	public static void setPeriods(int[] values) {
		if (values != null && values.length >= 1 && !Arrays.equals(values, periods)) {
			periods = values;
		}
	}

	public float getValue(int position) {
		return position < 0 || position >= cciValues.size() ? 0 : cciValues.get(position);
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}
}
