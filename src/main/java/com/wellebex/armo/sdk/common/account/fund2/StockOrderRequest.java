/*
 * Fund merge order, function 7603: the setters fill fund_code, amount, exchange_type and
 * stock_account, and getEntrustNo reads the entrust_no of the answer.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金合并委托，功能号 7603。
 */
public class StockOrderRequest extends TradeRequest {

	public StockOrderRequest() {
		super(7603);
	}

	public StockOrderRequest(byte[] data) {
		// Sets 7603 after the base constructor has run on the bytes.
		super(data);
		setFunctionId(7603);
	}

	public void setFundCode(String value) {
		// Skipped, with no error, when m_dsField is null.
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
		return m_dsField != null ? m_dsField.getString("entrust_no") : "";
	}
}
