/*
 * Describes function 28901, confirming an LOF order. Setters write amount, price, property,
 * market, seat, account and stock code into the inherited dataset, and getEntrustNo reads the
 * assigned contract number from the reply. Each setter does nothing when the dataset is null;
 * otherwise it makes sure one row exists before writing its column.
 */
package com.wellebex.armo.sdk.common.busi.trade.lof;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 业务类功能号[28901]: LOF委托确认
 */
public class SZLOFEntrustCommitPacket extends TradePacket {
	public SZLOFEntrustCommitPacket(byte[] pPacketContent) {
		super(pPacketContent);
		// The id is stamped after the parent constructor has handled the raw bytes.
		setFunctionId(28901);
	}

	public SZLOFEntrustCommitPacket() {
		super(28901);
	}

	/**
	 * 设置 委托数量
	 */
	public void setEntrustAmount(String entrustAmount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("entrust_amount");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// The amount is stored as text. Nothing here parses or range-checks it, so the column
			// holds exactly what the caller passes.
			mBizDataset.updateString("entrust_amount", entrustAmount);
		}
	}

	/**
	 * 设置 申报价
	 */
	public void setEntrustPrice(String entrustPrice) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("entrust_price");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// The price follows the same rule: it is written as a string with no numeric check in
			// this class.
			mBizDataset.updateString("entrust_price", entrustPrice);
		}
	}

	/**
	 * 设置 委托属性
	 */
	public void setEntrustProp(String entrustProp) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("entrust_prop");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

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
	 * 设置 席位号
	 */
	public void setPropSeatNo(String propSeatNo) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("prop_seat_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("prop_seat_no", propSeatNo);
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
	 * 获取 合同号
	 */
	public String getEntrustNo() {
		// Gives an empty string rather than a contract number when the dataset is null.
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}
}
