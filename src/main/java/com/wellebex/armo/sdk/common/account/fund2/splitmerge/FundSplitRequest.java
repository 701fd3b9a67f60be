/*
 * Fund split order, function 7604, with the same four request fields as the merge order of 7603;
 * getEntrustNo reads entrust_no from the answer.
 */
package com.wellebex.armo.sdk.common.account.fund2.splitmerge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金分拆委托，功能号 7604。
 */
public class FundSplitRequest extends TradeRequest {

	public FundSplitRequest() {
		super(7604);
	}

	public FundSplitRequest(byte[] data) {
		// Sets 7604 after the base constructor has run on the bytes.
		super(data);
		setFunctionId(7604);
	}

	public void setFundCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	public void setAmount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("amount", value);
	}

	public void setMarketCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", value);
	}

	public void setSecuAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_account", value);
	}

	public String getEntrustNo() {
		// Gives an empty string when m_dsField is null.
		return m_dsField != null ? m_dsField.getString("entrust_no") : "";
	}
}
