/*
 * Reads the new-share subscription quota answer of function 28525, one market a row. exchange_type
 * and enable_amount come from the current row, or an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 新股申购额度查询（功能号 28525）的应答：每行一个市场的可申购额度。
 */
public class ExchangeQueryRequest extends TradeRequest {

	public ExchangeQueryRequest() {
		super(28525);
	}

	public ExchangeQueryRequest(byte[] data) {
		super(data);
		setFunctionId(28525);
	}

	public String getExchangeType() {
		return m_dsField != null ? m_dsField.getString("exchange_type") : "";
	}

	public String getEnableAmount() {
		return m_dsField != null ? m_dsField.getString("enable_amount") : "";
	}
}
