/*
 * Builds two parallel lists, one entry per record, on construction or setRecords, using the static
 * N and M as they are at that moment. It serves them by index, or as range maxima through
 * SeriesStatistics. The index getters return 0 outside the lists, and a null list leaves both
 * lists empty.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	心理线 PSY（设置中的 psy 参数 N、M）。
 * <pre>
 * PSY = N 日内收盘价高于前一日的天数 / N * 100（第一个记录没有前一日，不计上涨）；
 * PSYMA = PSY 的 M 日平均。不足 N（M）个记录时按已有记录数计。
 * </pre>
 */
public class BollCalc {
	/** 周期 N、M */
	private static int[] periods = { 12, 6 };

	private List<Float> psyValues = new ArrayList<Float>();

	private List<Float> psyMaValues = new ArrayList<Float>();

	private List<DayData> records;

	public BollCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		psyValues = new ArrayList<Float>();
		psyMaValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		int n = periods[0];
		int m = periods[1];
		for (int i = 0; i < records.size(); ++i) {
			int start = Math.max(0, i - n + 1);
			int rises = 0;
			for (int j = start; j <= i; ++j) {
				// j > 0 skips the first record, which has no earlier close. For example, with N=12
				// at i=2 and closes 10, 11, 11, there is one rise over a count of 3, so PSY is
				// about 33.3.
				if (j > 0 && records.get(j).getClose() > records.get(j - 1).getClose()) {
					rises++;
				}
			}
			psyValues.add(rises * 100f / (i - start + 1));
			int maStart = Math.max(0, i - m + 1);
			float sum = 0;
			for (int j = maStart; j <= i; ++j) {
				// Reads PSY values already appended, including the one for i, so each PSY must be
				// added before its average is taken.
				sum += psyValues.get(j);
			}
			psyMaValues.add(sum / (i - maStart + 1));
		}
	}

	/**
	 * <li>说明：  设定周期参数（2 个：N、M），个数不对时不变。
	 */
	public static void setPeriods(int[] values) {
		if (values != null && values.length >= 2 && !Arrays.equals(values, periods)) {
			periods = values;
		}
	}

	public float getPsy(int position) {
		return position < 0 || position >= psyValues.size() ? 0 : psyValues.get(position);
	}

	public float getPsyMa(int position) {
		return position < 0 || position >= psyMaValues.size() ? 0 : psyMaValues.get(position);
	}

	public float getPsyMax(int start, int end) {
		return SeriesStatistics.max(psyValues, start, end).floatValue();
	}

	public float getPsyMaMax(int start, int end) {
		return SeriesStatistics.max(psyMaValues, start, end).floatValue();
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}
}
