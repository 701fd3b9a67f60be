package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * BIAS: for each period N, (C - MA(C, N)) / MA(C, N) × 100. Parameters N1, N2, N3.
 */
public class Kline_BIAS {
	private static int PARAM_VALUE[] = {6, 12, 24};
	private List<StockCompDayDataEx> klineData = null;
	private float[][] bias;

	public Kline_BIAS(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		float[] close = KlineMath.closes(klineData);
		bias = new float[3][];
		for (int n = 0; n < 3; n++) {
			float[] average = KlineMath.ma(close, PARAM_VALUE[n]);
			bias[n] = new float[close.length];
			for (int i = 0; i < close.length; i++) {
				bias[n][i] = average[i] == 0 ? 0 : (close[i] - average[i]) / average[i] * 100;
			}
		}
	}

	/**
	 * Static, so it changes the parameters of every instance; lines already built keep their old
	 * parameters until init runs again.
	 */
	public static void setParam(int[] param) {
		if (param == null || param.length < 3)
			return;
		if (!Arrays.equals(param, PARAM_VALUE))
			PARAM_VALUE = param;
	}
}
