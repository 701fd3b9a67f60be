/*
 * Builds the request for protocol 10930, a fund query bounded by a begin and an end date. The
 * setters add their column and write the value into the dataset inherited from TradeRequest, and
 * the getters read account fields back from that same dataset.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title DateRangeFundQuery.java, protocol:10930
* @description: 根据日期范围查询资金
 */
public class DateRangeFundQuery extends TradeRequest {

	public DateRangeFundQuery() {
		super(10930);
	}
	
	/**
	 * 设置起始日期
	 */
	public void setBeginDate(String BeginDate) {
		if (dataSet != null) {
			dataSet.addColumn("begin_date");
			// The first setter called on an empty dataset creates the single row; later setters
			// reuse it, so the two dates can be set in either order.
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

	/**
	 * 资金账号
	 */
	@Override
	public String getFundAccount() {
		return ((dataSet != null) ? dataSet.getString("fund_account") : "");
	}

	/**
	 * 客户号
	 */
	@Override
	public String getClientId() {
		return ((dataSet != null) ? dataSet.getString("client_id") : "");
	}

}
