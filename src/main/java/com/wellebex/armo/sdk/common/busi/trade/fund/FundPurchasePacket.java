/*
 * Request for function 7401 built from six string fields: dividend_flag, fund_code, fund_company,
 * balance, charge_type and risk_flag. Every setter writes into m_dsField and does nothing when it
 * is null, so the value is lost without any error.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金认购，功能号 7401。
 */
public class FundPurchasePacket extends TradeRequest {

	public FundPurchasePacket() {
		super(7401);
	}

	public FundPurchasePacket(byte[] data) {
		super(data);
		setFunctionId(7401);
	}

	public void setDividendFlag(String value) {
		if (m_dsField != null)
			m_dsField.putValue("dividend_flag", value);
	}

	public void setFundCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}

	/**
	 * The balance goes in as a String, so any number formatting is up to the caller.
	 */
	public void setBalance(String value) {
		if (m_dsField != null)
			m_dsField.putValue("balance", value);
	}

	public void setChargeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("charge_type", value);
	}

	public void setRiskFlag(String value) {
		if (m_dsField != null)
			m_dsField.putValue("risk_flag", value);
	}
}
