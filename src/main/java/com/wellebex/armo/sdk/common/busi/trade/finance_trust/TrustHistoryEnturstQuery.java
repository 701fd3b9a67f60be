/*
 * Historical order query, function 8900: the caller sets a start date and an end date, which both
 * land in one row of the request dataset. The client number and fund account are then read from
 * the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 历史委托查询
 * 编号：8900
 */
public class TrustHistoryEnturstQuery extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public TrustHistoryEnturstQuery() {
		super(8900);
	}
	/**
	 * 终止日期
	 * 终止查询的日期
	 */
	public void setEndDate(String end_date) {
		// No check ties the end date to the start date; both are stored as the strings given.
		if (mBizDataset != null) {
			mBizDataset.addColumn("end_date");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("end_date", end_date);
		}
	}
	/**
	 * 起始日期
	 * 起始查询的日期
	 */
	public void setStartDate(String start_date) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("start_date");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("start_date", start_date);
		}
	}
	/**
	 * 客户号 (返回字段)
	 */
	@Override
	public String getClientId() {
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}
	/**
	 * 资金账号 (返回字段)
	 */
	@Override
	public String getFundAccount() {
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}
}
