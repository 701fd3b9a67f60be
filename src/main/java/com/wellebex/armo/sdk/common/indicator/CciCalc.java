/*
 * Builds a running total over the records, one float per record, recomputed from scratch on
 * construction and on setRecords. The index getter returns 0 out of range, and getMax and getMin
 * pass the stored list to SeriesStatistics.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>说明：	能量潮 OBV。
 * <pre>
 * OBV = OBV' + V（收盘价高于前一日）、OBV' - V（低于前一日）或 OBV'（持平）；第一个记录为 0。
 * </pre>
 */
public class CciCalc {

	private List<Float> obvValues = new ArrayList<Float>();

	private List<DayData> records;

	public CciCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		obvValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		// Accumulated in double and narrowed to float only when stored. For example, closes 10,
		// 12, 12 with volumes 5, 3, 4 give 0, 3, 3.
		double obv = 0;
		for (int i = 0; i < records.size(); ++i) {
			if (i > 0) {
				int close = records.get(i).getClose();
				int previous = records.get(i - 1).getClose();
				if (close > previous) {
					obv += records.get(i).getVolume();
				} else if (close < previous) {
					obv -= records.get(i).getVolume();
				}
			}
			obvValues.add((float) obv);
		}
	}

	public float getObv(int position) {
		return position < 0 || position >= obvValues.size() ? 0 : obvValues.get(position);
	}

	public float getMax(int start, int end) {
		return SeriesStatistics.max(obvValues, start, end).floatValue();
	}

	public float getMin(int start, int end) {
		return SeriesStatistics.min(obvValues, start, end).floatValue();
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}
}
