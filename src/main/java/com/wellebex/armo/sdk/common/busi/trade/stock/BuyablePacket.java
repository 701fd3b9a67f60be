/*
 * Builds a deprecated request for function 301 that fills its dataset through insertString, not
 * the add-column, append-row and update steps used elsewhere, and reads back enable_amount.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

@Deprecated
public class BuyablePacket extends TradePacket {

	public BuyablePacket() {
		// This passes two ids to the parent, with 301 second; the byte-array constructor sets only
		// 301.
		super(103, 301);
	}
	
	/**
	 * 由接收到的数据包构造
	 */
	public BuyablePacket(byte[] aPacket) {
		super(aPacket);
        setFunctionId(301);
	}
	
	/**
	 * Unlike the other getters here, this returns null, not an empty string, when there is no
	 * dataset.
	 */
	public String getEnableAmount() {
		return mBizDataset != null ? mBizDataset.getString("enable_amount")
				: null;
	}

	public void setStockCode(String stockCode) {
		if (mBizDataset != null) {
			mBizDataset.insertString("stock_code", stockCode);
		}
	}

	public void setStockAccount(String stockAccount) {
		if (mBizDataset != null) {
			mBizDataset.insertString("stock_account", stockAccount);
		}
	}

	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null) {
			mBizDataset.insertString("fund_account", fundAccount);
		}
	}

	public void setEtstProp(String etstProp) {
		if (mBizDataset != null) {
			mBizDataset.insertString("entrust_prop", etstProp);
		}
	}

	public void setEtstPrice(String etstPrice) {
		if (mBizDataset != null) {
			mBizDataset.insertString("entrust_price", etstPrice);
		}
	}
}
