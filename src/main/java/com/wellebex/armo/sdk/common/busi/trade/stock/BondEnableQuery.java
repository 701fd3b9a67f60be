/*
 * Builds a request for trade function 409 from an exchange type, stock account and stock code, and
 * exposes the bond_fin_amount result column. Each setter adds its column and appends a first row
 * only when none exists, so the three values share one row.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Description:债券配对可发行金额查询 <br>
 */
public class BondEnableQuery extends TradePacket {

	public BondEnableQuery(byte[] aPacket) {
		super(aPacket);
		// This fixes the id at 409 after the parent constructor has handled the bytes.
		setFunctionId(409);
	}
	
	public BondEnableQuery(){
		super(409);
	}

	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

	public void setStockAccount(String stockAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_account", stockAccount);
		}
	}

	public void setStockCode(String stockCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_code", stockCode);
		}
	}

	public String getBondFinAmount() {
		return mBizDataset!=null?mBizDataset.getString("bond_fin_amount"):"";
	}

}
