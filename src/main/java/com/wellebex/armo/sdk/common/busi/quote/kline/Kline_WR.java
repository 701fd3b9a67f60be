package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * WR (Williams %R): for each period N, (HHV(H, N) - C) / (HHV(H, N) - LLV(L, N)) × 100.
 * Parameters N1, N2.
 */
public class Kline_WR {
	private static int PARAM_VALUE[] = {10, 6};
	private List<StockCompDayDataEx> klineData = null;
	private float[][] wr;

	public Kline_WR(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		float[] close = KlineMath.closes(klineData);
		float[] high = KlineMath.highs(klineData);
		float[] low = KlineMath.lows(klineData);
		wr = new float[2][close.length];
		for (int n = 0; n < 2; n++) {
			for (int i = 0; i < close.length; i++) {
				float top = KlineMath.hhv(high, i, PARAM_VALUE[n]);
				float range = top - KlineMath.llv(low, i, PARAM_VALUE[n]);
				wr[n][i] = range == 0 ? 0 : (top - close[i]) / range * 100;
			}
		}
	}

	/**
	 * Static, so it changes the parameters of every instance; lines already built keep their old
	 * parameters until init runs again.
	 */
	public static void setParam(int[] param) {
		if (param == null || param.length < 2)
			return;
		if (!Arrays.equals(param, PARAM_VALUE))
			PARAM_VALUE = param;
	}
}
