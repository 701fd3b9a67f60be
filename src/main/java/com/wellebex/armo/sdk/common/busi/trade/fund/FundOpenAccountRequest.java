/*
 * Request for function 7418 with three string fields, open_type, fund_company and action_in, each
 * put into m_dsField when it is present.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金账户开户，功能号 7418。
 */
public class FundOpenAccountRequest extends TradeRequest {

	public FundOpenAccountRequest() {
		super(7418);
	}

	public FundOpenAccountRequest(byte[] data) {
		super(data);
		// Set after super(data), so a rebuilt packet always carries id 7418.
		setFunctionId(7418);
	}

	public void setOpenType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("open_type", value);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}

	public void setActionIn(String value) {
		if (m_dsField != null)
			m_dsField.putValue("action_in", value);
	}
}
