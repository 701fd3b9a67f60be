/*
 * Queries function 28900, the largest amount an LOF order may commit. A caller fills property,
 * market, account and stock code through the setters, each ensuring one dataset row before
 * writing. It then reads high_amount through getHighAmount from the reply packet.
 */
package com.wellebex.armo.sdk.common.busi.trade.lof;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 业务类功能号[28900]: LOF委托可委托最大数量
 */
public class SZLOFMaxEntrustAmountPacket extends TradePacket {
	public SZLOFMaxEntrustAmountPacket(byte[] pPacketContent) {
		super(pPacketContent);
		// Set after the parent has taken the raw bytes, so the parsed packet carries id 28900.
		setFunctionId(28900);
	}

	public SZLOFMaxEntrustAmountPacket() {
		super(28900);
	}

	/**
	 * 设置 委托属性
	 */
	public void setEntrustProp(String entrustProp) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("entrust_prop");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// The value is written unchanged into entrust_prop, the same column
			// SZLOFEntrustCommitPacket fills.
			mBizDataset.updateString("entrust_prop", entrustProp);
		}
	}

	/**
	 * 设置 市场代码
	 */
	@Override
	public void setExchangeType(String exchangeType) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

	/**
	 * 设置 股东代码
	 */
	public void setStockAccount(String stockAccount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("stock_account", stockAccount);
		}
	}

	/**
	 * 设置 证券代码
	 */
	public void setStockCode(String stockCode) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("stock_code", stockCode);
		}
	}

	/**
	 * 获取 最大委托数量
	 */
	public String getHighAmount() {
		// The maximum comes back as text from high_amount. A null dataset yields an empty string
		// rather than a number, so callers parsing it must handle that case.
		return mBizDataset != null ? mBizDataset.getString("high_amount") : "";
	}
}
