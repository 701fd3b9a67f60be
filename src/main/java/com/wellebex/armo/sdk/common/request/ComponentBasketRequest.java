/*
 * Builds function 9837. Each of the eight setters puts one string into the inherited m_dsField
 * under a fixed key that is its name in underscore form, and skips the write when m_dsField is
 * null.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * ETF 股份换购，功能号 9837：以成份股换购 ETF 份额。
 */
public class ComponentBasketRequest extends TradeRequest {

	public ComponentBasketRequest() {
		super(9837);
	}

	/**
	 * Wraps the received bytes in TradeRequest, then sets function 9837 last.
	 */
	public ComponentBasketRequest(byte[] data) {
		super(data);
		setFunctionId(9837);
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

	public void setEntrustAmount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_amount", value);
	}

	/**
	 * The component_ keys are written separately from stock_code, exchange_type and stock_account,
	 * so setting one group never fills the other.
	 */
	public void setComponentCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("component_code", value);
	}

	public void setComponentExchangeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("component_exchange_type", value);
	}

	public void setComponentStockAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("component_stock_account", value);
	}

	public void setEtfcodeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("etfcode_type", value);
	}
}
