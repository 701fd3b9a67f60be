/*
 * Builds the request for function 7421. Each setter writes one named field into the inherited
 * dataset m_dsField. The no-argument constructor starts an outgoing request, and the byte-array
 * constructor wraps bytes that were received. Setters can be called in any order, and a second
 * call for the same field passes its value to putValue again under the same key.
 */
package com.wellebex.armo.sdk.common.packet.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金（电子合同）账户开户，功能号 7421：客户与经办人证件、联系方式。
 */
public class FundAccountOpenRequest extends TradeRequest {

	public FundAccountOpenRequest() {
		super(7421);
	}

	/**
	 * Hands the bytes to TradeRequest first, then sets 7421, so the function id is set after the
	 * superclass has handled the data.
	 */
	public FundAccountOpenRequest(byte[] data) {
		super(data);
		setFunctionId(7421);
	}

	/**
	 * Every setter here skips the write with no error when m_dsField is null, so a value set at
	 * that point is lost.
	 */
	public void setIdKind(String value) {
		if (m_dsField != null)
			m_dsField.putValue("id_kind", value);
	}

	public void setIdNo(String value) {
		if (m_dsField != null)
			m_dsField.putValue("id_no", value);
	}

	public void setFundCompany(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_company", value);
	}

	public void setAgentIdKind(String value) {
		if (m_dsField != null)
			m_dsField.putValue("agent_id_kind", value);
	}

	public void setAgentIdNo(String value) {
		if (m_dsField != null)
			m_dsField.putValue("agent_id_no", value);
	}

	public void setOpenType(String value) {
		if (m_dsField != null)
			m_dsField.putValue("open_type", value);
	}

	public void setStockAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_account", value);
	}

	public void setMobileTel(String value) {
		if (m_dsField != null)
			m_dsField.putValue("mobile_tel", value);
	}

	public void setAddress(String value) {
		if (m_dsField != null)
			m_dsField.putValue("address", value);
	}

	public void setClientName(String value) {
		if (m_dsField != null)
			m_dsField.putValue("client_name", value);
	}

	public void setOrganProp(String value) {
		if (m_dsField != null)
			m_dsField.putValue("organ_prop", value);
	}

	public void setZipcode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("zipcode", value);
	}

	/**
	 * The field key is e_mail, with an underscore, not email.
	 */
	public void setEmail(String value) {
		if (m_dsField != null)
			m_dsField.putValue("e_mail", value);
	}

	public void setAgentName(String value) {
		if (m_dsField != null)
			m_dsField.putValue("agent_name", value);
	}

	public void setPhone(String value) {
		if (m_dsField != null)
			m_dsField.putValue("phone", value);
	}

	public void setAgentPhone(String value) {
		if (m_dsField != null)
			m_dsField.putValue("agent_phone", value);
	}
}
