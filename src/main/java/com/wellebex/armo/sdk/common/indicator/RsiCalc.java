package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.List;

/**
 * <li>说明：	相对强弱指标 RSI（周期 6、12、24）。
 * <pre>
 * RSI = SMA(MAX(C - C', 0), N, 1) / SMA(|C - C'|, N, 1) * 100，
 * SMA(X, N, 1) = (X + (N - 1) * SMA') / N，初值为 0；第一个记录没有前一日，变动为 0；
 * 分母为 0 时 RSI 取 50。
 * </pre>
 */
public class RsiCalc {
	/** 周期 */
	private static final int[] periods = { 6, 12, 24 };

	/** 每个周期一个序列，顺序同 periods */
	private List<List<Float>> series = new ArrayList<List<Float>>();

	private List<DayData> records;

	public RsiCalc(List<DayData> records) {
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
			float gain = 0;
			float move = 0;
			for (int i = 0; i < records.size(); ++i) {
				float change = i == 0 ? 0 : records.get(i).getClose() - records.get(i - 1).getClose();
				gain = (Math.max(change, 0) + (n - 1) * gain) / n;
				move = (Math.abs(change) + (n - 1) * move) / n;
				values.add(move == 0 ? 50 : gain * 100 / move);
			}
			series.add(values);
		}
	}

	/**
	 * 周期 period 的 RSI 在 position 处的值；不是本类的周期或越界时为 0。
	 */
	public float getValue(int period, int position) {
		for (int i = 0; i < periods.length; ++i) {
			if (periods[i] == period && i < series.size()) {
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
