/*
 * Single fund query, function 7413: setFundCode fills the request, and each getter reads one field
 * of the answer from m_dsField. When m_dsField is null, the getters give an empty string.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 单只基金（现金产品）信息查询，功能号 7413：每行一只基金的代码、名称、公司、净值与状态。
 */
public class FundDetailPacket extends TradeRequest {

	public FundDetailPacket() {
		super(7413);
	}

	public FundDetailPacket(byte[] data) {
		super(data);
		setFunctionId(7413);
	}

	public void setFundCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	public String getFundCode() {
		return m_dsField != null ? m_dsField.getString("fund_code") : "";
	}

	public String getFundType() {
		return m_dsField != null ? m_dsField.getString("ofund_type") : "";
	}

	public String getStatus() {
		return m_dsField != null ? m_dsField.getString("fund_status") : "";
	}

	/**
	 * Reads the fund_company key, the same key that FundTransfer and FundCompanyLogin write.
	 */
	public String getProductCode() {
		return m_dsField != null ? m_dsField.getString("fund_company") : "";
	}

	/**
	 * Reads the fund_name key.
	 */
	public String getProductName() {
		return m_dsField != null ? m_dsField.getString("fund_name") : "";
	}
}
