/*
 * Request for function 7723 with two optional fields, etfcode_type and action_in, each written
 * into m_dsField only when it exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * ETF 委托查询，功能号 7723：action_in 为 1 时只查可撤委托。
 */
public class ShEtfEntrustQuery extends TradeRequest {

	public ShEtfEntrustQuery() {
		super(7723);
	}

	public ShEtfEntrustQuery(byte[] data) {
		super(data);
		// Set after super(data) returns, so the id is 7723 whatever the bytes held.
		setFunctionId(7723);
	}

	public void setEtfcodeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("etfcode_type", value);
	}

	public void setActionIn(String value) {
		if (m_dsField != null)
			m_dsField.putValue("action_in", value);
	}
}
