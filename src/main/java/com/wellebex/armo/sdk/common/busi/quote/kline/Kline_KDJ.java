package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * KDJ: RSV = (C - LLV(L, N)) / (HHV(H, N) - LLV(L, N)) × 100, K = SMA(RSV, M1, 1),
 * D = SMA(K, M2, 1), J = 3K - 2D, with K and D starting from 50. Parameters N, M1, M2.
 */
public class Kline_KDJ {
	private static int PARAM_VALUE[] = {9, 3, 3};
	private List<StockCompDayDataEx> klineData = null;
	private float[] k, d, j;

	public Kline_KDJ(List<StockCompDayDataEx> klineData) {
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
		float[] rsv = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			float range = KlineMath.hhv(high, i, PARAM_VALUE[0]) - KlineMath.llv(low, i, PARAM_VALUE[0]);
			rsv[i] = range == 0 ? 50 : (close[i] - KlineMath.llv(low, i, PARAM_VALUE[0])) / range * 100;
		}
		k = KlineMath.sma(rsv, PARAM_VALUE[1], 1, 50);
		d = KlineMath.sma(k, PARAM_VALUE[2], 1, 50);
		j = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			j[i] = 3 * k[i] - 2 * d[i];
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
