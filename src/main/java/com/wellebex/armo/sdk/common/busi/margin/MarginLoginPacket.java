/*
 * Builds the function 200 login request and reads the session and client details that the reply
 * carries. The caller fills account_content, password, input_content, entrust_safety,
 * op_entrust_way, op_station and branch_no through setters that all write into one row of the
 * inherited dataset. Getters then read fields such as SessionNo, client_id, fund_account,
 * branch_no and the risk and alert texts. Every getter falls back to an empty string when no
 * dataset is attached, so an empty result may mean either no dataset or an empty field.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券普通登入
 * 
 */
public class MarginLoginPacket extends MarginTradePacket {
	/**
	 * Wraps the bytes of a login reply and sets the function id to 200 after the base constructor.
	 */
	public MarginLoginPacket(byte[] buffer) {
		super(buffer);
		setFunctionId(200);
	}

	public MarginLoginPacket() {
		super(200);
	}

	public void setEntrustSafety(String entrustSafety) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_safety");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_safety", entrustSafety);
		}
	}

	/**
	 * The value is stored as given; this class does not check it.
	 */
	public void setInputContent(String value) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("input_content");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("input_content", value);
		}
	}

	public void setOpEntrustWay(String value) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_entrust_way", value);
		}
	}

	public void setOpStation(String value) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_station");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_station", value);
		}
	}

	public void setPassword(String value) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("password");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("password", value);
		}
	}

	public void setAccountContent(String value) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("account_content");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("account_content", value);
		}
	}

	/**
	 * branch_no has both a getter and a setter, and both use the same column of the same dataset.
	 */
	public String getBranchNo() {
		return mBizDataset != null ? mBizDataset.getString("branch_no") : "";
	}

	public void setBranchNo(String value) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("branch_no");
			if (mBizDataset.getRowCount() == 0)
				mBizDataset.appendRow();
			mBizDataset.updateString("branch_no", value);
		}
	}

	/**
	 * Reads the mixed-case "SessionNo" column, the name MarginEntrustConfirmPacket.setSessionNo
	 * writes, so a login's session number can be forwarded to a 302 request.
	 */
	public String getSessionNo() {
		return mBizDataset != null ? mBizDataset.getString("SessionNo") : "";
	}

	/**
	 * UserCode and the three UserParam fields are read as opaque strings under mixed-case names;
	 * this class gives them no meaning.
	 */
	public String getUserCode() {
		return mBizDataset != null ? mBizDataset.getString("UserCode") : "";
	}

	public String getUserParam1() {
		return mBizDataset != null ? mBizDataset.getString("UserParam1") : "";
	}

	public String getUserParam2() {
		return mBizDataset != null ? mBizDataset.getString("UserParam2") : "";
	}

	public String getUserParam3() {
		return mBizDataset != null ? mBizDataset.getString("UserParam3") : "";
	}

	public String getClientId() {
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}

	public String getClientName() {
		return mBizDataset != null ? mBizDataset.getString("client_name") : "";
	}

	public String getClientRights() {
		return mBizDataset != null ? mBizDataset.getString("client_rights")
				: "";
	}

	public String getCorpEndDate() {
		return mBizDataset != null ? mBizDataset.getString("corp_end_date")
				: "";
	}

	public String getCorpRiskLevel() {
		return mBizDataset != null ? mBizDataset.getString("corp_risk_level")
				: "";
	}

	public String getCorpRisklevelName() {
		return mBizDataset != null ? mBizDataset
				.getString("corp_risklevel_name") : "";
	}

	/**
	 * error_info is read from the same dataset as the login details, so a missing dataset also
	 * returns an empty string here.
	 */
	public String getErrorInfo() {
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

	public String getFundAccount() {
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}

	public String getInitDate() {
		return mBizDataset != null ? mBizDataset.getString("init_date") : "";
	}

	public String getLoginDate() {
		return mBizDataset != null ? mBizDataset.getString("login_date") : "";
	}

	public String getLoginTime() {
		return mBizDataset != null ? mBizDataset.getString("login_time") : "";
	}

	public String getValidFlag() {
		return mBizDataset != null ? mBizDataset.getString("valid_flag") : "";
	}

	public String getRiskAlertInfo() {
		return mBizDataset != null ? mBizDataset.getString("risk_alert_info")
				: "";
	}

    /**
     * enable_flag and alert_info are read like the other reply fields and give an empty string
     * when there is no dataset.
     */
    public String getEnableFlag() {
        return mBizDataset != null ? mBizDataset
                .getString("enable_flag") : "";
    }
    
    public String getAlertInfo() {
        return mBizDataset != null ? mBizDataset
                .getString("alert_info") : "";
    }
}
