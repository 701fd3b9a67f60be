/*
 * Builds a trade request under function id 718 and reads its reply fields (serial number, current
 * and enable amounts, error text). The setters write string fields into one row of the inherited
 * business dataset. Each setter creates its column and, when the dataset has no rows yet, appends
 * a row first, so setters can be called in any order and all write to the same row. Both
 * constructors give the packet the same id: one builds a fresh request, the other rebuilds a
 * packet from received bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SecuCreditUnfreezePacket extends TradePacket {

	/**
	 * Rebuilds a packet from raw bytes. The id is set after the superclass call, so a parsed
	 * packet reports 718 just like one built with the no-arg constructor.
	 */
	public SecuCreditUnfreezePacket(byte[] buff)
	{
		super(buff);
		setFunctionId(718);
	}
	
	public SecuCreditUnfreezePacket()
	{
		super(718);
	}
	
	/**
	 * 设置：v_sessionno
	 */
	 public void setSessionNo(String input)
	 {
		// Every dataset setter below follows this pattern. With no dataset, the value is dropped
		// silently. Otherwise the column is declared, a first row is appended only when the row
		// count is 0, and the value is written under the given column name.
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("SessionNo");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			// This column uses a mixed-case spelling, unlike the snake_case names elsewhere.
			// SecuLoginPacket.getSessionNo reads the same spelling.
			mBizDataset.updateString("SessionNo", input);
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
	 * 设置：cancel_amount
	 */
	 public void setCancelAmount(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("cancel_amount");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("cancel_amount", input);
		}
	 }
	
	/**
	 * 设置：v_custid
	 */
	 public void setClientId(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("client_id");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("client_id", input);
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
	 * 设置：v_fundaccount
	 */
	 public void setFundAccount(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("fund_account");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("fund_account", input);
		}
	 }
	
	/**
	 * 设置：occur_date
	 */
	 public void setOccurDate(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("occur_date");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("occur_date", input);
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
	 * 获取：流水号
	 */
	 public String getSerialNo()
	 {
		 // Reads the reply field. When there is no dataset it returns an empty string rather than
		 // null, so callers can compare the result without a null check.
		 return (mBizDataset!=null) ? mBizDataset.getString("serial_no") : "";
	 }
	
	/**
	 * 设置：流水号
	 */
	 public void setSerialNo(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("serial_no");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("serial_no", input);
		}
	 }
	
	/**
	 * 获取：current_amount
	 */
	 public String getCurrentAmount()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("current_amount") : "";
	 }
	
	/**
	 * 获取：enable_amount
	 */
	 public String getEnableAmount()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("enable_amount") : "";
	 }
	
	/**
	 * 获取：错误信息
	 */
	 public String getErrorInfo()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("error_info") : "";
	 }

	/** 设置 席位号 */
	public void setSeatNo(String seatNo) {
		// Unlike the setters above, this passes the value to the inherited setInfoByParam with no
		// local null check and no row handling.
		setInfoByParam("seat_no", seatNo);
	}

	/** 设置 登录账号 */
	public void setLoginCode(String loginCode) {
		setInfoByParam("login_code", loginCode);
	}
}
