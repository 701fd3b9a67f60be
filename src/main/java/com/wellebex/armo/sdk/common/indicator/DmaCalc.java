package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import com.wellebex.armo.stock.DayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	趋向指标 DMI（设置中的 dmi 参数 N、M）。
 * <pre>
 * TR = MAX(H - L, |H - C'|, |L - C'|)；HD = H - H'，LD = L' - L；
 * +DM = HD（HD &gt; 0 且 HD &gt; LD 时，否则 0），-DM = LD（LD &gt; 0 且 LD &gt; HD 时，否则 0）；
 * PDI = SUM(+DM, N) / SUM(TR, N) * 100，MDI = SUM(-DM, N) / SUM(TR, N) * 100；
 * ADX = MA(|MDI - PDI| / (MDI + PDI) * 100, M)，ADXR = (ADX + ADX 的 M 日前值) / 2。
 * 第一个记录没有前一日，TR 取 H - L，±DM 取 0；不足周期时按已有记录计，分母为 0 时取 0。
 * </pre>
 */
public class DmaCalc {
	/** 周期 N、M */
	private static int[] periods = { 14, 6 };

	private List<Float> pdiValues = new ArrayList<Float>();

	private List<Float> mdiValues = new ArrayList<Float>();

	private List<Float> adxValues = new ArrayList<Float>();

	private List<Float> adxrValues = new ArrayList<Float>();

	private List<DayData> records;

	public DmaCalc(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private void recalculate() {
		pdiValues = new ArrayList<Float>();
		mdiValues = new ArrayList<Float>();
		adxValues = new ArrayList<Float>();
		adxrValues = new ArrayList<Float>();
		if (records == null) {
			return;
		}
		int n = periods[0];
		int m = periods[1];
		int size = records.size();
		float[] tr = new float[size];
		float[] plusDm = new float[size];
		float[] minusDm = new float[size];
		float[] dx = new float[size];
		for (int i = 0; i < size; ++i) {
			DayData day = records.get(i);
			tr[i] = day.getHigh() - day.getLow();
			if (i > 0) {
				DayData previous = records.get(i - 1);
				tr[i] = Math.max(tr[i], Math.max(Math.abs(day.getHigh() - previous.getClose()),
						Math.abs(day.getLow() - previous.getClose())));
				float hd = day.getHigh() - previous.getHigh();
				float ld = previous.getLow() - day.getLow();
				plusDm[i] = hd > 0 && hd > ld ? hd : 0;
				minusDm[i] = ld > 0 && ld > hd ? ld : 0;
			}
			float trSum = 0;
			float plusSum = 0;
			float minusSum = 0;
			for (int j = Math.max(0, i - n + 1); j <= i; ++j) {
				trSum += tr[j];
				plusSum += plusDm[j];
				minusSum += minusDm[j];
			}
			float pdi = trSum == 0 ? 0 : plusSum * 100 / trSum;
			float mdi = trSum == 0 ? 0 : minusSum * 100 / trSum;
			pdiValues.add(pdi);
			mdiValues.add(mdi);
			dx[i] = pdi + mdi == 0 ? 0 : Math.abs(mdi - pdi) * 100 / (mdi + pdi);
			int start = Math.max(0, i - m + 1);
			float dxSum = 0;
			for (int j = start; j <= i; ++j) {
				dxSum += dx[j];
			}
			float adx = dxSum / (i - start + 1);
			adxValues.add(adx);
			adxrValues.add((adx + adxValues.get(Math.max(0, i - m))) / 2);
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

	public float getPdi(int position) {
		return valueAt(pdiValues, position);
	}

	public float getMdi(int position) {
		return valueAt(mdiValues, position);
	}

	public float getAdx(int position) {
		return valueAt(adxValues, position);
	}

	public float getAdxr(int position) {
		return valueAt(adxrValues, position);
	}

	/**
	 * PDI、MDI、ADX、ADXR 在 [start, end] 中的最大值。
	 */
	public float getMaxValue(int start, int end) {
		float max = SeriesStatistics.max(pdiValues, start, end).floatValue();
		max = Math.max(max, SeriesStatistics.max(mdiValues, start, end).floatValue());
		max = Math.max(max, SeriesStatistics.max(adxValues, start, end).floatValue());
		return Math.max(max, SeriesStatistics.max(adxrValues, start, end).floatValue());
	}

	/**
	 * PDI、MDI、ADX、ADXR 在 [start, end] 中的最小值。
	 */
	public float getMinValue(int start, int end) {
		float min = SeriesStatistics.min(pdiValues, start, end).floatValue();
		min = Math.min(min, SeriesStatistics.min(mdiValues, start, end).floatValue());
		min = Math.min(min, SeriesStatistics.min(adxValues, start, end).floatValue());
		return Math.min(min, SeriesStatistics.min(adxrValues, start, end).floatValue());
	}

	public void setRecords(List<DayData> records) {
		this.records = records;
		recalculate();
	}

	private static float valueAt(List<Float> values, int position) {
		return position < 0 || position >= values.size() ? 0 : values.get(position);
	}
}
