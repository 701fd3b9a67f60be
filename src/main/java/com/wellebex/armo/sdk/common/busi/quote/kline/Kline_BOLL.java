package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * BOLL: MID = MA(C, N), UPPER = MID + K × STD(C, N), LOWER = MID - K × STD(C, N), with the
 * population standard deviation. Parameters N, K.
 */
public class Kline_BOLL {
	private static int PARAM_VALUE[] = {20, 2};
	private List<StockCompDayDataEx> klineData = null;
	private float[] mid, upper, lower;

	public Kline_BOLL(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		float[] close = KlineMath.closes(klineData);
		mid = KlineMath.ma(close, PARAM_VALUE[0]);
		upper = new float[close.length];
		lower = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			int first = Math.max(0, i - PARAM_VALUE[0] + 1);
			float squares = 0;
			for (int p = first; p <= i; p++) {
				squares += (close[p] - mid[i]) * (close[p] - mid[i]);
			}
			float deviation = (float) Math.sqrt(squares / (i - first + 1));
			upper[i] = mid[i] + PARAM_VALUE[1] * deviation;
			lower[i] = mid[i] - PARAM_VALUE[1] * deviation;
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
