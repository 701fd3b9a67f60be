/*
 * Client share (holding) query, function 8151: the caller sets the fund account as input through
 * an override of the parent's setter that writes into the business dataset. The reply's client
 * number is read back from that same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 客户份额(持仓)查询
 * 编号：8151
 */
public class TrustShareQuery extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public TrustShareQuery() {
		super(8151);
	}
	/**
	 * 资金账号
	 */
	@Override
	public void setFundAccount(String fund_account) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("fund_account", fund_account);
		}
	}
	/**
	 * 客户号 (返回字段)
	 */
	@Override
	public String getClientId() {
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}
}
