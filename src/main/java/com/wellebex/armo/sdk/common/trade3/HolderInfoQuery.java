/*
 * Sends the shareholder account query 407 and reads its answer rows. setStockCode narrows the
 * request, and the getters read the account, market, seat, flags, agreement states and client name
 * from the current row. With no dataset the setter does nothing and each getter returns an empty
 * string. Unlike ShareholderInfoRequest it reads through m_dsField and has no register getter.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 股东账户查询，功能号 407。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class HolderInfoQuery extends TradeRequest {

	public HolderInfoQuery() {
		super(407);
	}

	public HolderInfoQuery(byte[] data) {
		super(data);
		setFunctionId(407);
	}

	public void setStockCode(String stockCode) {
		// This is the only request field the class sets; every other column is read from the
		// reply.
		if (m_dsField != null)
			m_dsField.putValue("stock_code", stockCode);
	}

	public String getStockAccount() {
		return m_dsField != null ? m_dsField.getString("stock_account") : "";
	}

	public String getExchangeType() {
		return m_dsField != null ? m_dsField.getString("exchange_type") : "";
	}

	public String getSeatNo() {
		return m_dsField != null ? m_dsField.getString("seat_no") : "";
	}

	public String getMainFlag() {
		return m_dsField != null ? m_dsField.getString("main_flag") : "";
	}

	public String getHolderStatus() {
		return m_dsField != null ? m_dsField.getString("holder_status") : "";
	}

	public String getHolderRights() {
		return m_dsField != null ? m_dsField.getString("holder_rights") : "";
	}

	public String getHolderKind() {
		return m_dsField != null ? m_dsField.getString("holder_kind") : "";
	}

	public String getRiskAgreementStatus() {
		return m_dsField != null ? m_dsField.getString("risk_agreement_status") : "";
	}

	public String getDelistAgreementStatus() {
		return m_dsField != null ? m_dsField.getString("delist_agreement_status") : "";
	}

	public String getClientName() {
		return m_dsField != null ? m_dsField.getString("client_name") : "";
	}
}
