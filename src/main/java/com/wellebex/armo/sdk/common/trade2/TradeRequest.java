/*
 * Base class for the trade requests: it sets the packet type to 103 unless the two-argument
 * constructor is used, and it gives setters and getters for the common fields. All of them read
 * and write the inherited dataset m_dsField. Current setters add the field, append a row when the
 * dataset is empty, then set the value, while the deprecated ones write with putValue instead.
 * Each accessor does nothing, or returns null or an empty string, when there is no dataset.
 */
package com.wellebex.armo.sdk.common.trade2;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TradeRequest extends TradePacket {
	public TradeRequest(int functionId) {
		super(103, functionId);
	}

	public TradeRequest(int packetType, int functionId) {
		super(packetType, functionId);
	}

	public TradeRequest(byte[] buffer) {
		super(buffer);
		// The packet type is set after the base constructor runs, so a request rebuilt from a
		// buffer ends up as type 103.
		setPacketType(103);
	}

	@Deprecated
	public void setSessionNoLegacy(String sessionNo) {
		if (m_dsField != null)
			m_dsField.putValue("session_no", sessionNo);
	}

	@Deprecated
	public void setEntrustSafetyLegacy(String entrustSafety) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_safety", entrustSafety);
	}

	@Deprecated
	public void setOpEntrustWayLegacy(String opEntrustWay) {
		if (m_dsField != null)
			m_dsField.putValue("op_entrust_way", opEntrustWay);
	}

	@Deprecated
	public void setBranchNoLegacy(String branchNo) {
		if (m_dsField != null)
			m_dsField.putValue("branch_no", branchNo);
	}

	@Deprecated
	public void setMobileCode(String mobileCode) {
		if (m_dsField != null)
			m_dsField.putValue("mobile_code", mobileCode);
	}

	// **************************************************************
	// * Function: getErrorNo()
	// * Returns: 返回交易错误号
	public String getErrorNo() {
		// Returns null, not an empty string, when there is no dataset, as do getUserData,
		// getSessionNoLegacy and getErrorInfo. The other getters return an empty string.
		if (m_dsField != null)
			return m_dsField.getString("error_no");
		else
			return null;
	}

	@Deprecated
	public String getUserData() {
		if (m_dsField != null)
			return m_dsField.getString("user_data");
		else
			return null;
	}
	
	@Deprecated
	public String getSessionNoLegacy() {
		if (m_dsField != null)
			return m_dsField.getString("session_no");
		else
			return null;
	}
	
	public String getSessionNo(){
		if(m_dsField!=null){
			// Reads the SessionNo field, a different key from the session_no used by the legacy
			// accessors, so a value set through one is not read by the other.
			return m_dsField.getString("SessionNo");
		}
		return "";
	}

	public void setSessionNo(String sessionNo){
		if(m_dsField!=null){
			m_dsField.addField("SessionNo");
			// Appending a row only when there are none gives a fresh request its first row and
			// keeps every later field on that same row.
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("SessionNo", sessionNo);
		}
	}
	
	public String getUserCode(){
		if(m_dsField!=null){
			return m_dsField.getString("UserCode");
		}
		return "";
	}
	
	public String getUserParam1(){
		if(m_dsField!=null){
			return m_dsField.getString("UserParam1");
		}
		return "";
	}
	
	public String getUserParam2(){
		if(m_dsField!=null){
			return m_dsField.getString("UserParam2");
		}
		return "";
	}
	
	public String getUserParam3(){
		if(m_dsField!=null){
			return m_dsField.getString("UserParam3");
		}
		return "";
	}
	
	public void setClientId(String clientID) {
		if (m_dsField != null) {
			m_dsField.addField("client_id");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("client_id", clientID);
		}
	}
	
	public void setFundAccount(String fundAccount) {
		if (m_dsField != null) {
			m_dsField.addField("fund_account");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("fund_account", fundAccount);
		}
	}
	
	@Deprecated
	public void setExchangeType(String exchangeType) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", exchangeType);
	}

	public void setOpEntrustWay(String opEntrustWay) {
		if (m_dsField != null) {
			m_dsField.addField("op_entrust_way");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("op_entrust_way", opEntrustWay);
		}
	}

	/**
	 * 返回交易错误信息
	 */
	@Override
	public String getErrorInfo() {
		if (m_dsField != null)
			return m_dsField.getString("error_info");
		else
			return null;
	}

	public void setOpStation(String opStation) {
		if (m_dsField != null) {
			m_dsField.addField("op_station");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("op_station", opStation);
		}
	}

	public void setPassword(String password) {
		if (m_dsField != null) {
			m_dsField.addField("password");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("password", password);
		}
	}

	public void setBranchNo(String branchNo) {
		if (m_dsField != null) {
			m_dsField.addField("branch_no");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("branch_no", branchNo);
		}
	}
	
	/**
	 * Returns an empty string without a dataset; QueryKindRequest overrides it with the same
	 * lookup.
	 */
	public String getFundAccount() {
		if (m_dsField != null)
			return m_dsField.getString("fund_account");
		return "";
	}

	public void setEntrustSafety(String entrustSafety) {
		if (m_dsField != null) {
			m_dsField.addField("entrust_safety");
			if(m_dsField.getRowCount()==0)
				m_dsField.appendRow();
			m_dsField.setString("entrust_safety", entrustSafety);
		}
	}

	public String getClientId() {
		if (m_dsField != null)
			return m_dsField.getString("client_id");
		else
			return "";
	}
	
	@Deprecated
	public void setUserData(String userData) {
		// Like the other deprecated writers it uses putValue and does not call addField first.
		if (m_dsField != null)
			m_dsField.putValue("user_data", userData);
	}
}
