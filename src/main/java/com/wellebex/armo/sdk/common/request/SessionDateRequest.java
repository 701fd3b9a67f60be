/*
 * Function 7752 is built like the other date queries, but setBeginDate writes the key start_date,
 * not begin_date as DateRangeQueryRequest does; end_date is the same in both.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * ETF 历史委托查询，功能号 7752，与 ETFHisEntrustQueryActivity 发出的查询相同：按 start_date 与
 * end_date 查询。
 */
public class SessionDateRequest extends TradeRequest {

	public SessionDateRequest() {
		super(7752);
	}

	public SessionDateRequest(byte[] data) {
		super(data);
		setFunctionId(7752);
	}

	public void setBeginDate(String value) {
		if (m_dsField != null)
			m_dsField.putValue("start_date", value);
	}

	public void setEndDate(String value) {
		if (m_dsField != null)
			m_dsField.putValue("end_date", value);
	}
}
