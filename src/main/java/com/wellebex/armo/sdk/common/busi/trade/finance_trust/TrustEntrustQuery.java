/*
 * Trust entrust query, function 8152, with no input setters. It overrides the client and fund
 * account getters to read them from the reply dataset, giving empty strings when no dataset
 * exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TrustEntrustQuery extends TradePacket {
	
	public TrustEntrustQuery(){
		super(8152);
	}
	/**
	 * 客户号 (返回字段)
	 */
	@Override
	public String getClientId() {
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}
	/**
	 * 资金账号 (返回字段)
	 */
	@Override
	public String getFundAccount() {
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}
}
