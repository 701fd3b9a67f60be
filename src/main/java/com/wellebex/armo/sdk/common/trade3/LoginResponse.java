/*
 * Builds the client login request under function 200 and reads the session and client details from
 * its reply. The setters put account, password and channel fields into the request dataset. The
 * getters read dates, status, branch, rights and risk alerts from the reply's current row,
 * returning an empty string when there is no dataset. The counter type goes through setInfoByParam
 * and the session id comes from the parent's session number, so both take paths apart from the
 * named dataset columns.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 客户登录（应答带回会话和客户信息），功能号 200。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class LoginResponse extends TradeRequest {

	public LoginResponse() {
		super(200);
	}

	public LoginResponse(byte[] data) {
		super(data);
		// Reset to 200 after parsing, whatever the reply bytes held.
		setFunctionId(200);
	}

	public void setAccountContent(String accountContent) {
		if (m_dsField != null)
			m_dsField.putValue("account_content", accountContent);
	}

	public void setContentType(String contentType) {
		if (m_dsField != null)
			m_dsField.putValue("content_type", contentType);
	}

	public void setEntrustWay(String entrustWay) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_way", entrustWay);
	}

	public String getClientName() {
		return m_dsField != null ? m_dsField.getString("client_name") : "";
	}

	public String getLoginDate() {
		return m_dsField != null ? m_dsField.getString("login_date") : "";
	}

	public String getLoginTime() {
		return m_dsField != null ? m_dsField.getString("login_time") : "";
	}

	public String getInitDate() {
		return m_dsField != null ? m_dsField.getString("init_date") : "";
	}

	public String getValidFlag() {
		return m_dsField != null ? m_dsField.getString("valid_flag") : "";
	}

	public String getSysStatus() {
		return m_dsField != null ? m_dsField.getString("sys_status") : "";
	}

	public void setSafetyType(String safetyType) {
		if (m_dsField != null)
			m_dsField.putValue("safety_type", safetyType);
	}

	public void setCommPassword(String commPassword) {
		// Each password setter passes its text unchanged to putValue.
		if (m_dsField != null)
			m_dsField.putValue("comm_password", commPassword);
	}

	public void setAuthPassword(String authPassword) {
		if (m_dsField != null)
			m_dsField.putValue("auth_password", authPassword);
	}

	public void setDynamicPassword(String dynamicPassword) {
		if (m_dsField != null)
			m_dsField.putValue("dynamic_password", dynamicPassword);
	}

	public void setTradeKey(String tradeKey) {
		if (m_dsField != null)
			m_dsField.putValue("trade_key", tradeKey);
	}

	public void setOpBranchNo(String opBranchNo) {
		if (m_dsField != null)
			m_dsField.putValue("op_branch_no", opBranchNo);
	}

	public void setInputType(String inputType) {
		if (m_dsField != null)
			m_dsField.putValue("input_type", inputType);
	}

	public void setLoginCode(String loginCode) {
		if (m_dsField != null)
			m_dsField.putValue("login_code", loginCode);
	}

	public void setDynPwd(String dynPwd) {
		// dyn_pwd is a column separate from dynamic_password; each of the two setters fills only
		// its own column.
		if (m_dsField != null)
			m_dsField.putValue("dyn_pwd", dynPwd);
	}

	public void setInputContent(String inputContent) {
		if (m_dsField != null)
			m_dsField.putValue("input_content", inputContent);
	}

	public String getBranchNo() {
		return m_dsField != null ? m_dsField.getString("branch_no") : "";
	}

	public String getAccountType() {
		return m_dsField != null ? m_dsField.getString("account_type") : "";
	}

	public String getClientRights() {
		return m_dsField != null ? m_dsField.getString("client_rights") : "";
	}

	public String getCorpEndDate() {
		return m_dsField != null ? m_dsField.getString("corp_end_date") : "";
	}

	public String getCorpRiskLevel() {
		return m_dsField != null ? m_dsField.getString("corp_risk_level") : "";
	}

	public String getRiskAlertInfo() {
		return m_dsField != null ? m_dsField.getString("risk_alert_info") : "";
	}

	public String getIdCardAlertInfo() {
		return m_dsField != null ? m_dsField.getString("id_card_alert_info") : "";
	}

	public String getAlertInfo() {
		return m_dsField != null ? m_dsField.getString("alert_info") : "";
	}

	public String getClientCode() {
		// The getter name differs from the column: it reads client_id.
		return m_dsField != null ? m_dsField.getString("client_id") : "";
	}

	/**
	 * The session number the reply hands back, under the names the login screens use for it.
	 */
	public String getSessionId() {
		// No dataset check here; the value comes from the parent's getSessionNoLegacy, not from a
		// named column.
		return getSessionNoLegacy();
	}

	/**
	 * 柜台类型
	 */
	public void setCounterType(int counterType) {
		// The int becomes decimal text, for example 3 becomes "3", and is stored through
		// setInfoByParam rather than put into the dataset directly.
		setInfoByParam("counter_type", String.valueOf(counterType));
	}
}
