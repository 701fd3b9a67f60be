/*
 * Builds two series over the records: DDD, the mean of the last SHORT closes minus the mean of the
 * last LONG closes, with each close divided by scale, and AMA, the mean of the last M DDD values.
 * Every window shrinks to the records available at the start. setRecords and setScale rebuild both
 * series, while setPeriods only swaps the shared static array, which is read at the next rebuild.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	平均差 DMA（设置中的 dma 参数 SHORT、LONG、M），价格按 scale 换算成元。
 * <pre>
 * DDD = MA(C, SHORT) - MA(C, LONG)，AMA = MA(DDD, M)；不足周期时按已有记录平均。
 * </pre>
 */
public class RocCalc {
	/** 周期 SHORT、LONG、M */
	private static int[] periods = { 10, 50, 10 };

	private List<Float> dddValues = new ArrayList<Float>();

	private List<Float> amaValues = new ArrayList<Float>();

	private List<DayData> records;

	private float scale = 1;

	public RocCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		dddValues = new ArrayList<Float>();
		amaValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		for (int i = 0; i < records.size(); ++i) {
			// While i is below both SHORT and LONG, both windows start at 0 and cover the same
			// closes, so DDD is 0; with periods 10 and 50, the first ten values are 0.
			float ddd = averageClose(periods[0], i) - averageClose(periods[1], i);
			dddValues.add(ddd);
			int start = Math.max(0, i - periods[2] + 1);
			float sum = 0;
			for (int j = start; j <= i; ++j) {
				// Reads only indices up to i, and each of these was added before this loop ran.
				sum += dddValues.get(j);
			}
			amaValues.add(sum / (i - start + 1));
		}
	}

	private float averageClose(int n, int position) {
		int start = Math.max(0, position - n + 1);
		float sum = 0;
		for (int j = start; j <= position; ++j) {
			sum += records.get(j).getClose() / scale;
		}
		return sum / (position - start + 1);
	}

	/**
	 * <li>说明：  设定周期参数（3 个：SHORT、LONG、M），个数不对时不变。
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

	public float getDdd(int position) {
		return position < 0 || position >= dddValues.size() ? 0 : dddValues.get(position);
	}

	public float getAma(int position) {
		return position < 0 || position >= amaValues.size() ? 0 : amaValues.get(position);
	}

	public float getDddMax(int start, int end) {
		return SeriesStatistics.max(dddValues, start, end).floatValue();
	}

	public float getDddMin(int start, int end) {
		return SeriesStatistics.min(dddValues, start, end).floatValue();
	}

	public float getAmaMax(int start, int end) {
		return SeriesStatistics.max(amaValues, start, end).floatValue();
	}

	public float getAmaMin(int start, int end) {
		return SeriesStatistics.min(amaValues, start, end).floatValue();
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}
}
