/*
 * Holding query request, function 10050, with no input setters. After a reply its getters read
 * client_id and fund_account from the business dataset, or return an empty string when no dataset
 * exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_service;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财服务持仓查询
 * 编号：10050
 */
public class ServicePRHoldQuery extends TradePacket {
	/**
	 * 缺省Function 构造函数
	 */
	public ServicePRHoldQuery() {
		super(10050);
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
