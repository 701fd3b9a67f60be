/*
 * Sets function 28529 through TradeRequest and fills its two fields, action_in and query_type, in
 * the inherited dataset; when m_dsField is null, each setter does nothing.
 */
package com.wellebex.armo.sdk.common.request;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 货币 ETF 委托查询，功能号 28529。
 */
public class ActionQueryRequest extends TradeRequest {

	public ActionQueryRequest() {
		super(28529);
	}

	public ActionQueryRequest(byte[] data) {
		super(data);
		setFunctionId(28529);
	}

	public void setActionIn(String value) {
		if (m_dsField != null)
			m_dsField.putValue("action_in", value);
	}

	public void setQueryType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("query_type", value);
	}
}
