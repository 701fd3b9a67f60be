/*
 * For each period n in the static periods array, builds a series placing each close between the
 * highest high and the lowest positive low of the last n records. The value is 0 when the close
 * equals that high and 100 when it equals that low. recalculate grows lists of highs and lows
 * record by record and evaluates every period at each step. The constructor and setRecords call
 * it, and getValue and getSeries find a series by matching the current periods.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <li>说明：	威廉指标（威廉超买超卖指标,威廉变异离散量,威廉具有捕捉转市点震荡点等功能）
 */
public class WilliamsIndicator {
	/** 周期 */
	private static int[] periods = {14, 28};
	
	private List<List<Float>> series;
	
	private List<DayData> records = null;
	
	public WilliamsIndicator(List<DayData> records) {
		this.records = records;
		
		recalculate();
	}
	
    /**
     * <li>说明：	根据所给数据计算威廉指标。
     */
	private void recalculate() {
		// Clearing in place means null records leave an empty series list.
		if (series == null) {
			series = new ArrayList<List<Float>>();
		} else {
			series.clear();
		}
		
		if (records == null) {
			return;
		}
		
		int count = periods.length;
		for (int i = 0; i < count; ++i) {
			series.add(new ArrayList<Float>());
		}
		
		// highs and lows grow with i, so each window query sees only records up to i.
		int rcount = records.size();
		List<Integer> highs = new ArrayList<Integer>();
		List<Integer> lows = new ArrayList<Integer>();
		for (int i = 0; i < rcount; ++i) {
			highs.add(records.get(i).getHigh());
			lows.add(records.get(i).getLow());
				
			for (int j = 0; j < count; ++j) {
				int n = periods[j];
					
				float hs = SeriesStatistics.max(highs, i - n + 1, i).floatValue();
				float ls = SeriesStatistics.minPositive(lows, i - n + 1, i).floatValue();
				// A window with no spread, or a low above the high, gets a range of 1 so the
				// division below stays defined.
				if (hs <= ls) {
					hs = ls + 1;
				}
					
				List<Float> s = series.get(j);
				if(hs - ls == 0){
					s.add(0f);
				}else{
					// Example: high 110, low 90 and close 105 give (110 - 105) * 100 / 20 = 25.
					s.add((hs - records.get(i).getClose()) * 100 / (hs - ls));
				}
			}
		}
	}
	
    /**
     * <li>说明：  设定周期参数。
     * <pre>
     * 1.参数以从小到大排列；
     * 2.个数为2个。
     * </pre>
     * @param values
     */
	public static void setPeriods(int[] values) {
		// Null arrays and arrays of fewer than two values are ignored, and every value gets its
		// own series. The caller's array is kept by reference.
		if (values != null && values.length >= 2) {
			boolean isSame = Arrays.equals(values, periods);
			if (!isSame) {
				periods = values;

			}
		}
	}
	
    /**
     * <li>说明：  获取威廉指标值。
     * @param period
     * @param position
     * @return
     */
	public float getValue(int period, int position) {
		List<Float> s = getSeries(period);
		// An unknown period or an out-of-range position gives 0.
		if (s == null || position < 0 || position >= s.size()) {
			return 0;
		}
		
		return s.get(position);
	}
	
    /**
     * <li>说明：  获取威廉指标序列。
     * @param period
     * @return
     */
	public List<Float> getSeries(int period) {
		// Returns the live list, or null when period is not among the current periods.
		if (series != null) {
			for (int i = 0; i < periods.length; ++i) {
				if (period == periods[i]) {
					return series.get(i);
				}
			}
			
			return null;
		}
		
		return null;
	}
	
    /**
     * <li>说明：	设定指标行情数据。
     * @param records　行情数据
     */
	public void setRecords(List<DayData> records) {
		this.records = records;
		
		recalculate();
	}
}
