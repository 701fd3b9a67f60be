/*
 * Request for function 7403 with five string fields, fund_code, fund_company, amount, charge_type
 * and exceedflag, each written into m_dsField only when it is non-null.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金赎回，功能号 7403。
 */
public class FundRedemptionPacket extends TradeRequest {

	public FundRedemptionPacket() {
		super(7403);
	}

	public FundRedemptionPacket(byte[] data) {
		super(data);
		// Set after super(data) returns, fixing the id at 7403 regardless of the parsed bytes.
		setFunctionId(7403);
	}

	public void setFundCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}

	public void setAmount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("amount", value);
	}

	public void setChargeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("charge_type", value);
	}

	public void setExceedflag(String value) {
		if (m_dsField != null)
			m_dsField.putValue("exceedflag", value);
	}
}
