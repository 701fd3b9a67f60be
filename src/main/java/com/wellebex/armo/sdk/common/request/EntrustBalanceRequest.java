/*
 * Function 28526: four setters write exchange_type, stock_account, stock_code and entrust_balance
 * into the inherited m_dsField.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 货币 ETF 按金额申购，功能号 28526。
 */
public class EntrustBalanceRequest extends TradeRequest {

	public EntrustBalanceRequest() {
		super(28526);
	}

	public EntrustBalanceRequest(byte[] data) {
		super(data);
		setFunctionId(28526);
	}

	public void setExchangeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", value);
	}

	public void setStockAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_account", value);
	}

	public void setStockCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_code", value);
	}

	/**
	 * The amount is passed on as a string under entrust_balance, with no number format or range
	 * check here.
	 */
	public void setEntrustBalance(String value) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_balance", value);
	}
}
