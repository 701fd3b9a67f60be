/*
 * Collective asset subscription order, function 8111. Three setters put the amount, product code
 * and TA code into one shared dataset row, and getSerialNo reads the returned order number. The
 * buffer constructor fixes the id after the parent has taken the bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 集合资产认购委托
 * 编号：8111
 */
public class TrustReservedPurchase extends TradePacket {
	/**
	 * Function 输出构造函数
	 */
	public TrustReservedPurchase(byte[] buffer) {
		super(buffer);
		this.setFunctionId(8111);
	}
	/**
	 * 缺省Function 构造函数
	 */
	public TrustReservedPurchase() {
		super(8111);
	}
	/**
	 * 委托金额
	 */
	public void setEntrustBalance(String entrust_balance) {
		// The amount is passed and stored as a string, so no numeric parsing or range check
		// happens here.
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_balance");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_balance", entrust_balance);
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
	 * 委托编号（返回字段）
	 * 订单编号
	 */
	public String getSerialNo() {
		// Gives an empty string, not null, when there is no dataset.
		return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
	}
}
