/*
 * Builds the query for function 28308 and reads its answer fields through the dataset held in
 * m_dsField. Both constructors fix the function number. When m_dsField is null, setters do nothing
 * and getters return an empty string, so neither fails.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金风险测评题目查询，功能号 28308：每行是一道题的一个选项。
 */
public class RiskQuestionPacket extends TradeRequest {

	public RiskQuestionPacket() {
		super(28308);
	}

	public RiskQuestionPacket(byte[] data) {
		super(data);
		// Set after super so the packet reports 28308 whatever the parsed data held.
		setFunctionId(28308);
	}

	public void setOrganFlag(String value) {
		if (m_dsField != null)
			m_dsField.putValue("organ_flag", value);
	}

	public void setClientType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("client_type", value);
	}

	public String getQuestionId() {
		return m_dsField != null ? m_dsField.getString("question_id") : "";
	}

	public String getQuestionTitle() {
		return m_dsField != null ? m_dsField.getString("question_title") : "";
	}

	public String getOptionCode() {
		return m_dsField != null ? m_dsField.getString("option_code") : "";
	}

	public String getOptionName() {
		return m_dsField != null ? m_dsField.getString("option_name") : "";
	}

	public String getOptionScore() {
		return m_dsField != null ? m_dsField.getString("option_score") : "";
	}

	public String getOptionValue() {
		return m_dsField != null ? m_dsField.getString("option_value") : "";
	}

	public String getMultiChoiceFlag() {
		return m_dsField != null ? m_dsField.getString("multi_choice_flag") : "";
	}
}
