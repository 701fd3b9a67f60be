/*
 * Request object for protocol 10353 whose own member reads the fund_account column from the
 * inherited dataset, returning an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title FundAccountInfoQuery.java, protocol:10353
* @description: 资金账号信息查询
 */
public class FundAccountInfoQuery extends TradeRequest {
	public FundAccountInfoQuery() {
		super(10353);
	}
	/**
	 * 资金账户
	 */
	@Override
	public String getFundAccount() {
		return ((dataSet != null) ? dataSet.getString("fund_account") : "");
	}
}
