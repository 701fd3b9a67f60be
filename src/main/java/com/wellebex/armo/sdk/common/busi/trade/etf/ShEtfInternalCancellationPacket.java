/*
 * Request for function 7711 built from four string fields: exchange_type, entrust_no, etfcode_type
 * and stock_code. Each setter writes into m_dsField and does nothing when it is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * ETF 委托撤单，功能号 7711。
 */
public class ShEtfInternalCancellationPacket extends TradeRequest {

	public ShEtfInternalCancellationPacket() {
		super(7711);
	}

	public ShEtfInternalCancellationPacket(byte[] data) {
		super(data);
		// Runs after super(data), so the id stays 7711 regardless of the parsed bytes.
		setFunctionId(7711);
	}

	public void setExchangeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", value);
	}

	public void setEntrustNo(String value) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_no", value);
	}

	public void setEtfcodeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("etfcode_type", value);
	}

	public void setStockCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_code", value);
	}
}
