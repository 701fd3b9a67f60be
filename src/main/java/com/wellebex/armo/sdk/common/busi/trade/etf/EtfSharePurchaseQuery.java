/*
 * Request for function 9838 carrying one field, etfcode_type, built new or from received bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * ETF 股份换购委托查询，功能号 9838。
 */
public class EtfSharePurchaseQuery extends TradeRequest {

	public EtfSharePurchaseQuery() {
		super(9838);
	}

	public EtfSharePurchaseQuery(byte[] data) {
		super(data);
		setFunctionId(9838);
	}

	public void setEtfcodeType(String value) {
		// When m_dsField is null the value is silently dropped.
		if (m_dsField != null)
			m_dsField.putValue("etfcode_type", value);
	}
}
