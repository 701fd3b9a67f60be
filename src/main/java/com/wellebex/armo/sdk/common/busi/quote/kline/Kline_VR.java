package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;

import java.util.Arrays;
import java.util.List;

/**
 * VR: (volume of rising days + half the volume of flat days) / (volume of falling days + half
 * the volume of flat days) over N days × 100, MAVR = MA(VR, M). Parameters N, M.
 */
public class Kline_VR {
	private static int PARAM_VALUE[] = {26, 6};
	private List<StockCompDayDataEx> klineData = null;
	private float[] vr, vrMa;

	public Kline_VR(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}

	private void init() {
		int size = klineData.size();
		float[] up = new float[size];
		float[] down = new float[size];
		for (int i = 0; i < size; i++) {
			float volume = klineData.get(i).getTotal();
			int change = i == 0 ? 0 : Integer.compare(klineData.get(i).getClosePrice(), klineData.get(i - 1).getClosePrice());
			up[i] = change > 0 ? volume : change == 0 ? volume / 2 : 0;
			down[i] = change < 0 ? volume : change == 0 ? volume / 2 : 0;
		}
		vr = new float[size];
		for (int i = 0; i < size; i++) {
			float falling = KlineMath.sum(down, i, PARAM_VALUE[0]);
			vr[i] = falling == 0 ? 0 : KlineMath.sum(up, i, PARAM_VALUE[0]) / falling * 100;
		}
		vrMa = KlineMath.ma(vr, PARAM_VALUE[1]);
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
