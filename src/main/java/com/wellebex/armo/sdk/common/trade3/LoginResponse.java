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
}
