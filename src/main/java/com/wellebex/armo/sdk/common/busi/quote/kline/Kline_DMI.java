package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * DMI: TR, +DM and -DM summed over N days, PDI = +DM / TR × 100, MDI = -DM / TR × 100,
 * ADX = MA(ABS(MDI - PDI) / (MDI + PDI) × 100, M), ADXR = (ADX + REF(ADX, M)) / 2. Parameters N, M.
 */
public class Kline_DMI {
	private static int PARAM_VALUE[] = {14, 6};
	private List<StockCompDayDataEx> klineData = null;
	private float[] pdi, mdi, adx, adxr;

	public Kline_DMI(List<StockCompDayDataEx> klineData) {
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
		int size = close.length;
		float[] tr = new float[size];
		float[] plus = new float[size];
		float[] minus = new float[size];
		for (int i = 1; i < size; i++) {
			tr[i] = Math.max(Math.max(high[i] - low[i], Math.abs(high[i] - close[i - 1])), Math.abs(low[i] - close[i - 1]));
			float up = high[i] - high[i - 1];
			float down = low[i - 1] - low[i];
			plus[i] = up > 0 && up > down ? up : 0;
			minus[i] = down > 0 && down > up ? down : 0;
		}
		pdi = new float[size];
		mdi = new float[size];
		float[] dx = new float[size];
		for (int i = 0; i < size; i++) {
			float range = KlineMath.sum(tr, i, PARAM_VALUE[0]);
			pdi[i] = range == 0 ? 0 : KlineMath.sum(plus, i, PARAM_VALUE[0]) / range * 100;
			mdi[i] = range == 0 ? 0 : KlineMath.sum(minus, i, PARAM_VALUE[0]) / range * 100;
			dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) / (mdi[i] + pdi[i]) * 100;
		}
		adx = KlineMath.ma(dx, PARAM_VALUE[1]);
		adxr = new float[size];
		for (int i = 0; i < size; i++) {
			adxr[i] = (adx[i] + adx[Math.max(0, i - PARAM_VALUE[1])]) / 2;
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
