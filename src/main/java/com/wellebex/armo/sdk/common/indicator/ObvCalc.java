/*
 * Computes, for each period in a static list shared by all instances, the percentage gap between
 * each close and the mean close of the last period records, using fewer records at the start. The
 * constructor and setRecords rebuild every series, while setPeriods only swaps the shared list, so
 * call setRecords after it. getValue finds a series by its period value in the current list.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	乖离率 BIAS（设置中的 bias 参数，3 个周期）。
 * <pre>
 * BIAS = (C - MA(C, N)) / MA(C, N) * 100，不足 N 个记录时按已有记录平均。
 * </pre>
 */
public class ObvCalc {
	/** 周期 */
	private static int[] periods = { 6, 12, 24 };

	/** 每个周期一个序列，顺序同 periods */
	private List<List<Float>> series = new ArrayList<List<Float>>();

	private List<DayData> records;

	public ObvCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		series = new ArrayList<List<Float>>();
		if (records == null) {
			return;
		}
		for (int n : periods) {
			List<Float> values = new ArrayList<Float>();
			for (int i = 0; i < records.size(); ++i) {
				int start = Math.max(0, i - n + 1);
				float sum = 0;
				for (int j = start; j <= i; ++j) {
					sum += records.get(j).getClose();
				}
				float average = sum / (i - start + 1);
				// Example: closes 10, 11, 12 with period 6 at i = 2 average 11, giving (12 - 11) *
				// 100 / 11 ≈ 9.09; a zero mean gives 0 instead of a division by it.
				values.add(average == 0 ? 0 : (records.get(i).getClose() - average) * 100 / average);
			}
			series.add(values);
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

	/**
	 * 周期 period 的 BIAS 在 position 处的值；不是当前周期或越界时为 0。
	 */
	public float getValue(int period, int position) {
		for (int i = 0; i < periods.length && i < series.size(); ++i) {
			if (periods[i] == period) {
				List<Float> values = series.get(i);
				return position < 0 || position >= values.size() ? 0 : values.get(position);
			}
		}
		return 0;
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}
}
