package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * PSY: COUNT(C > REF(C, 1), N) / N × 100, PSYMA = MA(PSY, M). Parameters N, M.
 */
public class Kline_PSY {
	private static int PARAM_VALUE[] = {12, 6};
	private List<StockCompDayDataEx> klineData = null;
	private float[] psy, psyMa;

	public Kline_PSY(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		float[] close = KlineMath.closes(klineData);
		float[] rising = new float[close.length];
		for (int i = 1; i < close.length; i++) {
			rising[i] = close[i] > close[i - 1] ? 1 : 0;
		}
		psy = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			psy[i] = KlineMath.sum(rising, i, PARAM_VALUE[0]) / PARAM_VALUE[0] * 100;
		}
		psyMa = KlineMath.ma(psy, PARAM_VALUE[1]);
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
