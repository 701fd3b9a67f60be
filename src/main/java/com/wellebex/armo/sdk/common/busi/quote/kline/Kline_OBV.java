package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * OBV: the previous OBV plus the day's volume on a rising close, minus it on a falling close,
 * MAOBV = MA(OBV, M). Parameter M.
 */
public class Kline_OBV {
	private static int PARAM_VALUE[] = {30};
	private List<StockCompDayDataEx> klineData = null;
	private float[] obv, obvMa;

	public Kline_OBV(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		int size = klineData.size();
		obv = new float[size];
		for (int i = 1; i < size; i++) {
			int change = Integer.compare(klineData.get(i).getClosePrice(), klineData.get(i - 1).getClosePrice());
			obv[i] = obv[i - 1] + change * (float) klineData.get(i).getTotal();
		}
		obvMa = KlineMath.ma(obv, PARAM_VALUE[0]);
	}

	/**
	 * Static, so it changes the parameters of every instance; lines already built keep their old
	 * parameters until init runs again.
	 */
	public static void setParam(int[] param) {
		if (param == null || param.length < 1)
			return;
		if (!Arrays.equals(param, PARAM_VALUE))
			PARAM_VALUE = param;
	}
}
