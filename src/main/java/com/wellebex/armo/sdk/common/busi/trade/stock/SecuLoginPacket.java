/*
 * Builds a login request under function id 200 and reads the login reply. The setters put account,
 * password, content and station fields into one row of the inherited business dataset and add that
 * row on first use, so they can run in any order. The getters read back client identity, risk
 * level, dates, session number, status flags and alert text, and each returns an empty string when
 * there is no dataset. The byte-array constructor handles a received reply and sets the same id
 * that the no-arg constructor passes to the superclass.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SecuLoginPacket extends TradePacket {

	/**
	 * Parses the received bytes, then sets the id to 200, so replies and requests built with the
	 * no-arg constructor carry the same function id.
	 */
	public SecuLoginPacket(byte[] buff)
	{
		super(buff);
		setFunctionId(200);
	}
	
	public SecuLoginPacket()
	{
		super(200);
	}
	
	/**
	 * 设置：account_content
	 */
	 public void setAccountContent(String input)
	 {
		// With no dataset the value is dropped without any error, so callers cannot tell from this
		// method whether it was stored.
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("account_content");
		    // A row is appended only when none exists. A second setter call therefore writes into
		    // the row the first call created instead of starting a new one.
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("account_content", input);
		}
	 }
	
	/**
	 * 设置：v_branchno
	 */
	 public void setBranchNo(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("branch_no");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("branch_no", input);
		}
	 }
	
	/**
	 * 设置：v_commpassword
	 */
	 public void setCommpassWord(String input)
	 {
		if (mBizDataset!=null)
		{
			// Writes the column commpassword. setCommPwd below writes the separate column
			// comm_pwd, so the two setters do not overwrite each other.
			mBizDataset.addColumn("commpassword");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("commpassword", input);
		}
	 }
	
	/**
	 * 设置：v_commpwd
	 */
	 public void setCommPwd(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("comm_pwd");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("comm_pwd", input);
		}
	 }
	
	/**
	 * 设置：content_type
	 */
	 public void setContentType(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("content_type");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("content_type", input);
		}
	 }
	
	/**
	 * 设置：v_dyn_pwd
	 */
	 public void setDynPwd(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("dyn_pwd");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("dyn_pwd", input);
		}
	 }
	
	/**
	 * 设置：v_entrust_safety
	 */
	 public void setEntrustSafety(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("entrust_safety");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("entrust_safety", input);
		}
	 }
	
	/**
	 * 设置：input_content
	 */
	 public void setInputContent(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("input_content");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("input_content", input);
		}
	 }
	
	/**
	 * 设置：v_op_entrust_way
	 */
	 public void setOpEntrustWay(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("op_entrust_way");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("op_entrust_way", input);
		}
	 }
	
	/**
	 * 设置：v_op_station
	 */
	 public void setOpStation(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("op_station");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("op_station", input);
		}
	 }
	
	/**
	 * 设置：v_entrust_pwd
	 */
	 public void setPassword(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("password");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("password", input);
		}
	 }
	

	/**
	 * 获取：alert_info
	 */
	 public String getAlertInfo()
	 {
		 // Reads from the reply dataset. With no dataset the result is an empty string, never
		 // null.
		 return (mBizDataset!=null) ? mBizDataset.getString("alert_info") : "";
	 }
	
	/**
	 * 获取：v_branchno
	 */
	 public String getBranchNo()
	 {
		 // Reads branch_no, the same column that setBranchNo writes on the request side.
		 return (mBizDataset!=null) ? mBizDataset.getString("branch_no") : "";
	 }
	
	/**
	 * 获取：v_custid
	 */
	 public String getClientId()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("client_id") : "";
	 }
	
	/**
	 * 获取：client_name
	 */
	 public String getClientName()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("client_name") : "";
	 }
	
	/**
	 * 获取：client_rights
	 */
	 public String getClientRights()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("client_rights") : "";
	 }
	
	/**
	 * 获取：corp_end_date
	 */
	 public String getCorpEndDate()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("corp_end_date") : "";
	 }
	
	/**
	 * 获取：corp_risk_level
	 */
	 public String getCorpRiskLevel()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("corp_risk_level") : "";
	 }
	
	/**
	 * 获取：corp_risklevel_name
	 */
	 public String getCorpRisklevelName()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("corp_risklevel_name") : "";
	 }
	
	/**
	 * 获取：错误信息
	 */
	 public String getErrorInfo()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("error_info") : "";
	 }
	
	/**
	 * 获取：v_fundaccount
	 */
	 public String getFundAccount()
	 {
		 // fund_account is read here but this packet has no setter for it. Login input goes
		 // through account_content and content_type instead.
		 return (mBizDataset!=null) ? mBizDataset.getString("fund_account") : "";
	 }
	
	/**
	 * 获取：init_date
	 */
	 public String getInitDate()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("init_date") : "";
	 }
	
	/**
	 * 获取：login_date
	 */
	 public String getLoginDate()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("login_date") : "";
	 }
	
	/**
	 * 获取：login_time
	 */
	 public String getLoginTime()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("login_time") : "";
	 }
	
	/**
	 * 获取：v_sessionno
	 */
	 public String getSessionNo()
	 {
		 // Reads the mixed-case SessionNo column. The setSessionNo methods of the other packets in
		 // this package write this same spelling, so a session value taken from a login reply can
		 // be passed to them unchanged.
		 return (mBizDataset!=null) ? mBizDataset.getString("SessionNo") : "";
	 }
	
	/**
	 * 获取：sys_status
	 */
	 public String getSysStatus()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("sys_status") : "";
	 }
	
	/**
	 * 获取：操作员代码
	 */
	 public String getUserCode()
	 {
		 // Like SessionNo, UserCode and the UserParam columns below use mixed-case names, unlike
		 // the snake_case fields around them. These strings must match the reply's column names
		 // exactly as written.
		 return (mBizDataset!=null) ? mBizDataset.getString("UserCode") : "";
	 }
	
	/**
	 * 获取：扩展类型1
	 */
	 public String getUserParam1()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("UserParam1") : "";
	 }
	
	/**
	 * 获取：扩展类型2
	 */
	 public String getUserParam2()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("UserParam2") : "";
	 }
	
	/**
	 * 获取：扩展类型3
	 */
	 public String getUserParam3()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("UserParam3") : "";
	 }
	
	/**
	 * 获取：valid_flag
	 */
	 public String getValidFlag()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("valid_flag") : "";
	 }
	
	/**
	 * 获取：风险提示
	 */
	 public String getRiskAlertInfo()
	 {
		 // The risk, enable and ID-card alert getters use the same empty-string fallback and do no
		 // parsing. Each value is returned exactly as stored text.
		 return (mBizDataset!=null) ? mBizDataset.getString("risk_alert_info") : "";
	 }
	
	/**
	 * 获取：enable_flag
	 */
	 public String getEnableFlag()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("enable_flag") : "";
	 }
	
	/**
	 * 获取：id_card_alert_info
	 */
	 public String getIdCardAlertInfo()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("id_card_alert_info") : "";
	 }
	
}
