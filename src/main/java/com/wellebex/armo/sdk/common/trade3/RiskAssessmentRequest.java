/*
 * Submits questionnaire answers under function 28340 and reads the score, advice and resulting
 * risk level from the reply's current row. The answers go into the dataset column
 * CommBatchEntrustInfo, while the client info and paper content go through setInfoByParam.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 风险评测答案提交，功能号 28340：答案放在 CommBatchEntrustInfo，应答带得分、投资建议与风险等级。
 */
public class RiskAssessmentRequest extends TradeRequest {

	public RiskAssessmentRequest() {
		super(28340);
	}

	public RiskAssessmentRequest(byte[] data) {
		super(data);
		setFunctionId(28340);
	}

	public void setBatchEntrustInfo(String value) {
		if (m_dsField != null)
			m_dsField.putValue("CommBatchEntrustInfo", value);
	}

	/**
	 * 客户端信息（终端信息串）
	 */
	public void setClientInfo(String value) {
		setInfoByParam("client_info", value);
	}

	/**
	 * 问卷内容（所确认的适当性提示全文）
	 */
	public void setPaperContent(String value) {
		setInfoByParam("paper_content", value);
	}

	public String getTotalScore() {
		// Each getter returns an empty string when there is no dataset.
		return m_dsField != null ? m_dsField.getString("total_score") : "";
	}

	public String getInvestAdvice() {
		return m_dsField != null ? m_dsField.getString("invest_advice") : "";
	}

	public String getCorpRiskLevel() {
		return m_dsField != null ? m_dsField.getString("corp_risk_level") : "";
	}
}
