/*
 * Function 28528: the setters put exchange_type, entrust_no and stock_code into m_dsField, and
 * each skips the write when m_dsField is null.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 货币 ETF 申赎撤单，功能号 28528。
 */
public class EntrustCancelRequest extends TradeRequest {

	public EntrustCancelRequest() {
		super(28528);
	}

	public EntrustCancelRequest(byte[] data) {
		super(data);
		setFunctionId(28528);
	}

	public void setExchangeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", value);
	}

	/**
	 * The entrust number is passed on as given, without trimming or an emptiness check.
	 */
	public void setEntrustNo(String value) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_no", value);
	}

	public void setStockCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_code", value);
	}
}
