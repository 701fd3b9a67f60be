/*
 * Function 28531 with one field: setQueryType writes query_type into m_dsField, or does nothing
 * when m_dsField is null.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 货币 ETF 成交查询，功能号 28531。
 */
public class QueryTypeRequest extends TradeRequest {

	public QueryTypeRequest() {
		super(28531);
	}

	public QueryTypeRequest(byte[] data) {
		super(data);
		setFunctionId(28531);
	}

	public void setQueryType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("query_type", value);
	}
}
