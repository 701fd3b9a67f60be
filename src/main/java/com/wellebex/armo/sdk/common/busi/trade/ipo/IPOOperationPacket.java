/*
 * Carries function 356, an IPO online subscription, as one packet type used both to send a request
 * and to read its reply. Setters write session and order columns into the inherited dataset, each
 * appending the first row only when none exists. Getters read result columns such as amounts and
 * lucky figures, returning an empty string when there is no dataset. Several setters override
 * parent methods, so calls made through a TradePacket reference still run these versions.
 */
package com.wellebex.armo.sdk.common.busi.trade.ipo;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 业务类功能号[356]: IPO网上认购
 */
public class IPOOperationPacket extends TradePacket {
	public IPOOperationPacket(byte[] pPacketContent) {
		super(pPacketContent);
		// Set after the parent has received the raw bytes, so a packet parsed from a reply still
		// carries id 356.
		setFunctionId(356);
	}

	public IPOOperationPacket() {
		super(356);
	}

	/**
	 * 设置 委托方式
	 */
	@Override
	public void setOpEntrustWay(String opEntrustWay) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("op_entrust_way");
			// With the row appended only when the count is zero, every setter on this packet
			// writes while exactly one row exists, however many setters are called.
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	/**
	 * 设置 操作站点
	 */
	@Override
	public void setOpStation(String opStation) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("op_station", opStation);
		}
	}

	/**
	 * 设置 营业部代码
	 */
	@Override
	public void setBranchNo(String branchNo) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("branch_no", branchNo);
		}
	}

	/**
	 * 设置 资金账号
	 */
	@Override
	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("fund_account", fundAccount);
		}
	}

	/**
	 * 设置 交易密码
	 */
	@Override
	public void setPassword(String password) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			mBizDataset.updateString("password", password);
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
	 * 设置 撤单数量
	 */
	public void setIpoAccancelAmount(String ipo_accancel_amount) {
		if (mBizDataset != null ) {

			mBizDataset.addColumn("ipo_accancel_amount");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();

			// ipo_accancel_amount is the only column this class both writes and reads. It is set
			// here for a request and read back by getIpoAccancelAmount.
			mBizDataset.updateString("ipo_accancel_amount", ipo_accancel_amount);
		}
	}

	/**
	 * 获取 发生金额
	 */
	public String getOccurBalance() {
		return mBizDataset != null ? mBizDataset.getString("occur_balance") : "";
	}

	/**
	 * 获取 中签资金
	 */
	public String getLuckyBalance() {
		// Like the other getters, it returns the column text as is, or an empty string when the
		// dataset is null. Callers converting it to a number must handle the empty case.
		return mBizDataset != null ? mBizDataset.getString("lucky_balance") : "";
	}

	/**
	 * 获取 中签数量
	 */
	public String getiIpoLuckyAmount() {
		// Reads ipo_lucky_amount. Callers must use the method name exactly as spelled,
		// getiIpoLuckyAmount.
		return mBizDataset != null ? mBizDataset.getString("ipo_lucky_amount") : "";
	}

	/**
	 * 获取 撤单数量
	 */
	public String getIpoAccancelAmount() {
		return mBizDataset != null ? mBizDataset.getString("ipo_accancel_amount") : "";
	}
}
