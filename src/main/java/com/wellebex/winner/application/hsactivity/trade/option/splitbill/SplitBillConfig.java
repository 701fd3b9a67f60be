/*
 * Parses four numeric strings into per-order and batch limits, and marks them valid only when both
 * ranges are positive and strictly ordered.
 */
package com.wellebex.winner.application.hsactivity.trade.option.splitbill;

/** 拆单设置 */
public class SplitBillConfig {
	public boolean valid;
	public int singleMax, singleMin;
	public int multiMax, multiMin;
	
	public SplitBillConfig(String singleMax, String singleMin, String multiMax, String multiMin){
		try{
			// Float parsing accepts decimal text and truncates it, so "12.7" becomes 12; any value
			// that cannot be parsed leaves valid false.
			this.singleMax = Float.valueOf(singleMax).intValue();
			this.singleMin = Float.valueOf(singleMin).intValue();
			this.multiMax = Float.valueOf(multiMax).intValue();
			this.multiMin = Float.valueOf(multiMin).intValue();
			
			this.valid = this.singleMax > this.singleMin && this.singleMin > 0 && this.multiMax > this.multiMin && this.multiMin > 0;
		}catch (Exception e){
			this.valid = false;
		}
	}
}
