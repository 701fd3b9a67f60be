package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * ASI (accumulation swing index): SI from the day's open, high, low and close against the
 * previous day's, ASI = SUM(SI, M1), ASIT = MA(ASI, M2). Parameters M1, M2.
 */
public class Kline_ASI {
	private static int PARAM_VALUE[] = {26, 10};
	private List<StockCompDayDataEx> klineData = null;
	private float[] asi, asit;

	public Kline_ASI(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		int size = klineData.size();
		float[] si = new float[size];
		for (int i = 1; i < size; i++) {
			StockCompDayDataEx day = klineData.get(i);
			StockCompDayDataEx previous = klineData.get(i - 1);
			float lastClose = previous.getClosePrice();
			float aa = Math.abs(day.getMaxPrice() - lastClose);
			float bb = Math.abs(day.getMinPrice() - lastClose);
			float cc = Math.abs(day.getMaxPrice() - previous.getMinPrice());
			float dd = Math.abs(lastClose - previous.getOpenPrice());
			float r = aa > bb && aa > cc ? aa + bb / 2 + dd / 4 : bb > cc && bb > aa ? bb + aa / 2 + dd / 4 : cc + dd / 4;
			float x = day.getClosePrice() - lastClose + (day.getClosePrice() - day.getOpenPrice()) / 2f + lastClose - previous.getOpenPrice();
			si[i] = r == 0 ? 0 : 16 * x / r * Math.max(aa, bb);
		}
		asi = new float[size];
		for (int i = 0; i < size; i++) {
			asi[i] = KlineMath.sum(si, i, PARAM_VALUE[0]);
		}
		asit = KlineMath.ma(asi, PARAM_VALUE[1]);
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
