/*
 * Fund company account query, function 7414; setFundCompany writes the fund_company field, and
 * when m_dsField is null the value is dropped.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金公司账户查询，功能号 7414：每行一个已开户的基金公司账户。
 */
public class FundCompanyLogin extends TradeRequest {

	public FundCompanyLogin() {
		super(7414);
	}

	public FundCompanyLogin(byte[] data) {
		super(data);
		setFunctionId(7414);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}
}
