package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * RSI: for each period N, SMA(MAX(C - REF(C, 1), 0), N, 1) / SMA(ABS(C - REF(C, 1)), N, 1) × 100.
 * Parameters N1, N2, N3.
 */
public class Kline_RSI {
	private static int PARAM_VALUE[] = {6, 12, 24};
	private List<StockCompDayDataEx> klineData = null;
	private float[][] rsi;

	public Kline_RSI(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		float[] close = KlineMath.closes(klineData);
		float[] rise = new float[close.length];
		float[] move = new float[close.length];
		for (int i = 1; i < close.length; i++) {
			rise[i] = Math.max(close[i] - close[i - 1], 0);
			move[i] = Math.abs(close[i] - close[i - 1]);
		}
		rsi = new float[3][];
		for (int n = 0; n < 3; n++) {
			float[] up = KlineMath.sma(rise, PARAM_VALUE[n], 1, 0);
			float[] all = KlineMath.sma(move, PARAM_VALUE[n], 1, 0);
			rsi[n] = new float[close.length];
			for (int i = 0; i < close.length; i++) {
				rsi[n][i] = all[i] == 0 ? 0 : up[i] / all[i] * 100;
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
