/*
 * Request for function 7417 with two getters that read fund_company and company_name from
 * m_dsField. Each returns an empty string when m_dsField is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金公司查询，功能号 7417：每行一家基金公司。
 */
public class FundCompanyQuery extends TradeRequest {

	public FundCompanyQuery() {
		super(7417);
	}

	public FundCompanyQuery(byte[] data) {
		super(data);
		setFunctionId(7417);
	}

	public String getFundCompany() {
		return m_dsField != null ? m_dsField.getString("fund_company") : "";
	}

	public String getExchangeName() {
		return m_dsField != null ? m_dsField.getString("company_name") : "";
	}
}
