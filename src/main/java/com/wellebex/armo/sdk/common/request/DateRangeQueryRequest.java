/*
 * Function 28530 with a date range: setBeginDate writes begin_date and setEndDate writes end_date
 * in m_dsField, and both do nothing when m_dsField is null.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 货币 ETF 历史委托查询，功能号 28530。
 */
public class DateRangeQueryRequest extends TradeRequest {

	public DateRangeQueryRequest() {
		super(28530);
	}

	public DateRangeQueryRequest(byte[] data) {
		super(data);
		setFunctionId(28530);
	}

	public void setBeginDate(String value) {
		if (m_dsField != null)
			m_dsField.putValue("begin_date", value);
	}

	public void setEndDate(String value) {
		if (m_dsField != null)
			m_dsField.putValue("end_date", value);
	}
}
