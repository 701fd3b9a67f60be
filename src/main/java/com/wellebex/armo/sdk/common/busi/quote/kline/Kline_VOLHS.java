/*
 * Computes two simple moving averages of each day's total from a list of daily k-line records,
 * with window lengths shared by all instances, and serves the averages to drawing code. The
 * constructor and setKlineData both replace the data and rebuild both average lists through init,
 * so the averages follow the latest list. Getters clamp indexes, and the top/bottom methods pass a
 * range to QuoteTool.
 */
package com.wellebex.armo.sdk.common.busi.quote.kline;

import com.wellebex.armo.quote.kline.StockCompDayDataEx;
import com.wellebex.armo.sdk.common.busi.tool.QuoteTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Kline_VOLHS {

	/**
	 * Running sums of the totals inside each current window, carried from one day to the next in
	 * init.
	 */
	private long volHsMA5Sum, volHsMA10Sum;
	private List<Float> maVol10, maVol5;
	/**
	 * Static, so a setParam call changes the window lengths for every instance, taking effect at
	 * each instance's next init; only entries 0 and 1 are read.
	 */
	private static  int PARAM_VALUE[] = {5,10};
	
	private List<StockCompDayDataEx> klineData = null;
	
	public Kline_VOLHS(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}
	

	public void setKlineData(List<StockCompDayDataEx> klineData) {
		this.klineData = klineData;
		init();
	}
	
	
	/**
	 * MA5=V:MA(VOL,5);       
	 * MA10=V:MA(VOL,10);
	 */
	public void init(){
		// klineData must hold at least one record, because day 0 seeds both lists and both sums.
		maVol10 = new ArrayList<Float>();
		maVol5 = new ArrayList<Float>();
		
		//此处提前计算了第一范围，因此maVol5和maVol10的数据从i = 1开始而不是0，数据第一位要注意；
		maVol10.add((float) klineData.get(0).getTotal());
		maVol5.add((float) klineData.get(0).getTotal());
		volHsMA5Sum = klineData.get(0).getTotal();
		volHsMA10Sum = klineData.get(0).getTotal();
		// Before a window fills, day i averages the i+1 days so far; after, the oldest day leaves
		// the sum: with window 5, day 5 adds its total, subtracts day 0's, then divides by 5.
		for (int i = 1; i < klineData.size(); i++) {
			//计算每日MA参与计算的天数
			if (i < PARAM_VALUE[0]) {
				volHsMA5Sum += (klineData.get(i).getTotal());
				maVol5.add((float) (volHsMA5Sum / (i + 1)));
			} else {
				volHsMA5Sum += ((klineData.get(i).getTotal()) - (klineData.get(i - PARAM_VALUE[0]).getTotal())); 
				maVol5.add((float) (volHsMA5Sum / PARAM_VALUE[0]));
			}

			if (i < PARAM_VALUE[1]) {
				volHsMA10Sum += (klineData.get(i).getTotal());
				maVol10.add((float) (volHsMA10Sum / (i + 1)));
			} else {
				volHsMA10Sum += ((klineData.get(i).getTotal()) - (klineData.get(i - PARAM_VALUE[1]).getTotal()));
				maVol10.add((float) (volHsMA10Sum / PARAM_VALUE[1]));
			}
		}
	}

	
	/**
	 * 获取MA的绘制值
	 * @param index
	 * @return
	 */
	public float getMaVol10Value(int index){
		// Negative indexes give 0, and indexes past the end repeat the last average.
		int size = maVol10.size();
		if(size == 0 || index < 0)
			return 0f;
		else if(index >= size)
			return maVol10.get(size - 1);
		else
			return maVol10.get(index);
	}
	
	public float getMaVol5Value(int index){
		int size = maVol5.size();
		if(size == 0 || index < 0)
			return 0f;
		else if(index >= size)
			return maVol5.get(size - 1);
		else
			return maVol5.get(index);
	}

	public static void setParam(int[] param){
		if(param == null || param.length < 2)
			return;
		// The caller's array is kept by reference.
		if(!Arrays.equals(param, PARAM_VALUE))
			PARAM_VALUE = param;
	}

	

	public float getVOL5TopValue(int start, int end){
		if(maVol5 == null)
			return 0;
		// An empty list returns 0 before QuoteTool is reached.
		if(maVol5.size() <= 0)
			return 0;
		return QuoteTool.getTopValue(maVol5, start, end).floatValue();
	}
	public float getVOL5BottomValue(int start, int end){
		if(maVol5 == null)
			return 0;
		if(maVol5.size() <= 0)
			return 0;

		return QuoteTool.getBottomValue(maVol5, start, end).floatValue();
	}
	public float getVOL10TopValue(int start, int end){
		if(maVol10 == null)
			return 0;
		if(maVol10.size() <= 0)
			return 0;
		return QuoteTool.getTopValue(maVol10, start, end).floatValue();
	}
	public float getVOL10BottomValue(int start, int end){
		if(maVol10 == null)
			return 0;
		if(maVol10.size() <= 0)
			return 0;
		return QuoteTool.getBottomValue(maVol10, start, end).floatValue();
	}
	
}
