/*
 * Request object for protocol 10352 that reads fund account and client id from the inherited
 * dataset; each getter returns an empty string instead of throwing when the dataset is null.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title FundAccountQuery.java, protocol:10352
* @description: 资金账号查询
 */
public class FundAccountQuery extends TradeRequest {
	
	public FundAccountQuery() {
		super(10352);
	}
	
	/**
	 * 资金账号
	 */
	@Override
	public String getFundAccount() {
		return ((dataSet != null) ? dataSet.getString("fund_account") : "");
	}

	/**
	 * 客户号
	 */
	@Override
	public String getClientId() {
		return ((dataSet != null) ? dataSet.getString("client_id") : "");
	}

}
