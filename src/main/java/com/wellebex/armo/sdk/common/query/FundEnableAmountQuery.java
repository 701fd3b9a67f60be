/*
 * Request object for protocol 10351: the caller sets prod_code, and fund account, client id and
 * enable_amount are read back from the same inherited dataset, each as an empty string when no
 * dataset is present.
 */
package com.wellebex.armo.sdk.common.query;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 
* @title FundEnableAmountQuery.java, protocol:10351
* @description: 可用份额查询
 */
public class FundEnableAmountQuery extends TradeRequest {
	public FundEnableAmountQuery() {
		super(10351);
	}
	
	public FundEnableAmountQuery(byte[] info) {
		super(info);
		// Set after the base constructor has taken the bytes, so the id is this class's protocol
		// number even if the base set another one from them.
		setFunctionId(10351);
	}

	/**
	 * 产品代码
	 */
	public void setProdCode(String ProdCode) {
		if (dataSet != null) {
			dataSet.addColumn("prod_code");
			if (dataSet.getRowCount() == 0) {
				dataSet.appendRow();
			}
			dataSet.updateString("prod_code", ProdCode);
		}
	}

	/**
	 * 资金账户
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

	/**
	 * 可用份额
	 */
	public String getEnableAmount() {
		return ((dataSet != null) ? dataSet.getString("enable_amount") : "");
	}

}
