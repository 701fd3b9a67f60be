package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * DMA: DDD = MA(C, SHORT) - MA(C, LONG), AMA = MA(DDD, M). Parameters SHORT, LONG, M.
 */
public class Kline_DMA {
	private static int PARAM_VALUE[] = {10, 50, 10};
	private List<StockCompDayDataEx> klineData = null;
	private float priceUnit = 1;
	private float[] ddd, ama;

	public Kline_DMA(List<StockCompDayDataEx> klineData) {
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
		float[] fast = KlineMath.ma(close, PARAM_VALUE[0]);
		float[] slow = KlineMath.ma(close, PARAM_VALUE[1]);
		ddd = new float[close.length];
		for (int i = 0; i < close.length; i++) {
			ddd[i] = fast[i] - slow[i];
		}
		ama = KlineMath.ma(ddd, PARAM_VALUE[2]);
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
