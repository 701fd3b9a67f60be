/*
 * Request for function 7406 that sends six string fields (fund_code, fund_company, charge_type,
 * trans_account, stock_account and dividend_type) and reads result_flag back. Each setter writes
 * into m_dsField and silently drops the value when m_dsField is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金分红方式设置，功能号 7406。
 */
public class FundDividendRequest extends TradeRequest {

	public FundDividendRequest() {
		super(7406);
	}

	public FundDividendRequest(byte[] data) {
		super(data);
		setFunctionId(7406);
	}

	public void setFundCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}

	public void setChargeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("charge_type", value);
	}

	public void setTransAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("trans_account", value);
	}

	public void setStockAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_account", value);
	}

	public void setDividendType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("dividend_type", value);
	}

	public String getResultFlag() {
		// Falls back to an empty string rather than null when m_dsField is null.
		return m_dsField != null ? m_dsField.getString("result_flag") : "";
	}
}
