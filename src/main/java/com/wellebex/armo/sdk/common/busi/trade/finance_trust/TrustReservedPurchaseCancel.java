/*
 * Cancels a collective asset subscription order, function 8112. The order is identified by order
 * number, product code and TA code, all written into the single row that the first setter call
 * creates. It has only the default constructor and no reply getters.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 集合资产认购委托撤销
 * 编号：8112
 */
public class TrustReservedPurchaseCancel extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public TrustReservedPurchaseCancel() {
		super(8112);
	}
	/**
	 * 委托编号
	 */
	public void setAllotNo(String allot_no) {
		// Any setter may run first; the one that does appends the row the others reuse.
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
