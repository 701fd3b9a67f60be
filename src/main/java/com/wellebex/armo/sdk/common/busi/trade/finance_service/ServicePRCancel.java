/*
 * Builds the subscription cancel request, function 10012, by writing an order number and a product
 * code into one row of the inherited business dataset. It defines no reply getters and only a
 * default constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_service;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 撤销认购
 * 编号：10012
 */
public class ServicePRCancel extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public ServicePRCancel() {
		super(10012);
	}
	/**
	 * 委托编号
	 */
	public void setAllotNo(String allot_no) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("allot_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("allot_no", allot_no);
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
}
