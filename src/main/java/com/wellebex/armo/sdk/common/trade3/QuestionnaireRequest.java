/*
 * Fetches the risk questionnaire of function 28339, one answer choice a row. setOrganFlag writes
 * organ_flag into the request. The getters read the question kind, number and text and the
 * choice's code, score and text from the current row, or return an empty string without a dataset.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 风险评测问卷查询，功能号 28339：每行是一道题的一个选项。
 */
public class QuestionnaireRequest extends TradeRequest {

	public QuestionnaireRequest() {
		super(28339);
	}

	public QuestionnaireRequest(byte[] data) {
		super(data);
		setFunctionId(28339);
	}

	public void setOrganFlag(String value) {
		if (m_dsField != null)
			m_dsField.putValue("organ_flag", value);
	}

	public String getQuestionKind() {
		return m_dsField != null ? m_dsField.getString("question_kind") : "";
	}

	public String getQuestionChoice() {
		return m_dsField != null ? m_dsField.getString("question_choice") : "";
	}

	public String getChoiceScore() {
		return m_dsField != null ? m_dsField.getString("choice_score") : "";
	}

	public String getChoiceText() {
		return m_dsField != null ? m_dsField.getString("choice_text") : "";
	}

	public String getQuestionCode() {
		// Reads column question_no; getQuestionTitle likewise reads question_text.
		return m_dsField != null ? m_dsField.getString("question_no") : "";
	}

	public String getQuestionTitle() {
		return m_dsField != null ? m_dsField.getString("question_text") : "";
	}

}
