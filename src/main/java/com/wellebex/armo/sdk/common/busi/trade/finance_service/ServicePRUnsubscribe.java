/*
 * Builds the subscription withdrawal request, function 10011, from three inputs: the original
 * application number, product code and TA code. Each setter writes into the same single dataset
 * row, which is created by whichever setter runs first.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_service;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 退认购
 * 编号：10011
 */
public class ServicePRUnsubscribe extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public ServicePRUnsubscribe() {
		super(10011);
	}
	/**
	 * 原始申请编号
	 * 原委托申请编号
	 */
	public void setOriginalAppno(String original_appno) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("original_appno");
			// The row check keeps a second row from being appended when an earlier setter already
			// created one.
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("original_appno", original_appno);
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
}
