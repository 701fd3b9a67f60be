/*
 * Builds the subscription request, function 10010, and reads back its reply. Six setters each add
 * their column and append a row only if none exists, so whichever runs first creates the single
 * row the others reuse. getBatchNo reads the one reply field. The byte-array constructor builds
 * from a buffer; the default one starts a fresh request.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_service;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 认购
 * 编号：10010
 */
public class ServicePREntrust extends TradePacket {
	/**
	 * Function 输出构造函数
	 */
	public ServicePREntrust(byte[] buffer) {
		super(buffer);
		// Setting the id after super(buffer) leaves it at 10010 whatever the parent did with the
		// buffer.
		this.setFunctionId(10010);
	}
	/**
	 * 缺省Function 构造函数
	 */
	public ServicePREntrust() {
		super(10010);
	}
	/**
	 * 客户起始投资期限
	 */
	public void setBeginDate(String begin_date) {
		// If no dataset exists the value is dropped silently and no exception is raised.
		if (mBizDataset != null) {
			mBizDataset.addColumn("begin_date");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("begin_date", begin_date);
		}
	}
	/**
	 * 产品投资余额
	 */
	public void setConsumeBalance(String consume_balance) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("consume_balance");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("consume_balance", consume_balance);
		}
	}
	/**
	 * 结束日期
	 */
	public void setEndDate(String end_date) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("end_date");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("end_date", end_date);
		}
	}
	/**
	 * 付息方式
	 */
	public void setPayKind(String pay_kind) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("pay_kind");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("pay_kind", pay_kind);
		}
	}
	/**
	 * 产品代码
	 */
	public void setProdCode(String prod_code) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prod_code");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("prod_code", prod_code);
		}
	}
	/**
	 * TA代码
	 */
	public void setProdtaNo(String prodta_no) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prodta_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("prodta_no", prodta_no);
		}
	}
	/**
	 * 客户预约批次号（返回字段）
	 */
	public String getBatchNo() {
		// Yields an empty string instead of null when mBizDataset is null.
		return mBizDataset != null ? mBizDataset.getString("batch_no") : "";
	}
}
