/*
 * Sets a client's risk level under function 240 by writing corp_risk_level into the request
 * dataset; the write is skipped when there is no dataset.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 客户风险等级设置，功能号 240。
 */
public class CorpRiskRequest extends TradeRequest {

	public CorpRiskRequest() {
		super(240);
	}

	public CorpRiskRequest(byte[] data) {
		super(data);
		setFunctionId(240);
	}

	public void setCorpRiskLevel(String value) {
		if (m_dsField != null)
			m_dsField.putValue("corp_risk_level", value);
	}
}
