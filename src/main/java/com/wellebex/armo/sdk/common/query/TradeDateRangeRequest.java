/*
 * Request object for protocol 10933 that carries begin_date and end_date. Each setter adds its
 * column, appends a row only when the dataset has none, and writes the value; with a null dataset
 * it does nothing.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title TradeDateRangeRequest.java, protocol:10933
* @description: 交易日期范围请求
 */
public class TradeDateRangeRequest extends TradeRequest {
	
	public TradeDateRangeRequest() {
		super(10933);
	}
	
	/**
	 * 设置起始日期
	 */
	public void setBeginDate(String BeginDate) {
		if (dataSet != null) {
			dataSet.addColumn("begin_date");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("begin_date", BeginDate);
		}
	}

	/**
	 * 设置结束日期
	 */
	public void setEndDate(String EndDate) {
		if (dataSet != null) {
			dataSet.addColumn("end_date");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("end_date", EndDate);
		}
	}
}
