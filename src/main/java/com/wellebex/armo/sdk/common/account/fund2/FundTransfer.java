/*
 * After-hours fund conversion, function 7405: the setters put five fields into m_dsField
 * (fund_code, trans_code, trans_amount, fund_company, charge_type), and getSerialNo reads
 * serial_no from the answer.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 盘后基金转换，功能号 7405。
 */
public class FundTransfer extends TradeRequest {

	public FundTransfer() {
		super(7405);
	}

	public FundTransfer(byte[] data) {
		super(data);
		setFunctionId(7405);
	}

	public void setFundCode(String value) {
		// Each setter here drops its value, with no error, when m_dsField is null.
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	public void setTransCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("trans_code", value);
	}

	public void setTransAmount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("trans_amount", value);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}

	public void setChargeType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("charge_type", value);
	}

	/**
	 * Gives an empty string when m_dsField is null.
	 */
	public String getSerialNo() {
		return m_dsField != null ? m_dsField.getString("serial_no") : "";
	}
}
