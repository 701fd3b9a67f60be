package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * CCI: TYP = (H + L + C) / 3, CCI = (TYP - MA(TYP, N)) / (0.015 × AVEDEV(TYP, N)). Parameter N.
 */
public class Kline_CCI {
	private static int PARAM_VALUE[] = {14};
	private List<StockCompDayDataEx> klineData = null;
	private float[] cci;

	public Kline_CCI(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		int size = klineData.size();
		float[] typical = new float[size];
		for (int i = 0; i < size; i++) {
			StockCompDayDataEx day = klineData.get(i);
			typical[i] = (day.getMaxPrice() + day.getMinPrice() + day.getClosePrice()) / 3f;
		}
		float[] average = KlineMath.ma(typical, PARAM_VALUE[0]);
		cci = new float[size];
		for (int i = 0; i < size; i++) {
			int first = Math.max(0, i - PARAM_VALUE[0] + 1);
			float deviation = 0;
			for (int p = first; p <= i; p++) {
				deviation += Math.abs(typical[p] - average[i]);
			}
			deviation /= i - first + 1;
			cci[i] = deviation == 0 ? 0 : (typical[i] - average[i]) / (0.015f * deviation);
		}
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
