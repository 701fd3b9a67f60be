package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * MACD: DIF = EMA(C, SHORT) - EMA(C, LONG), DEA = EMA(DIF, M), MACD = 2 × (DIF - DEA).
 * Parameters SHORT, LONG, M.
 */
public class Kline_MACD {
	private static int PARAM_VALUE[] = {12, 26, 9};
	private List<StockCompDayDataEx> klineData = null;
	private float priceUnit = 1;
	private float[] dif, dea, macd;

	public Kline_MACD(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	/**
	 * Prices are divided by the price unit, so the lines are in display units.
	 */
	public void setPriceUint(float priceUnit) {
		this.priceUnit = priceUnit;
		init();
	}

	private void init() {
		float[] close = KlineMath.closes(klineData);
		for (int i = 0; i < close.length; i++) {
			close[i] /= priceUnit;
		}
		float[] fast = KlineMath.ema(close, PARAM_VALUE[0]);
		float[] slow = KlineMath.ema(close, PARAM_VALUE[1]);
		dif = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			dif[i] = fast[i] - slow[i];
		}
		dea = KlineMath.ema(dif, PARAM_VALUE[2]);
		macd = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			macd[i] = 2 * (dif[i] - dea[i]);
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
