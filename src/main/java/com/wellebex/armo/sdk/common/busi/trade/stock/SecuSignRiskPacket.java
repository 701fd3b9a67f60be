/*
 * Builds a request under function id 264 and reads the error_code and error_result reply fields.
 * The setters store session, batch, branch, client, account, channel, station and password values
 * as strings in one row of the inherited business dataset. That row is created on first use, so
 * the setters can be called in any order. The getters return an empty string when there is no
 * dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SecuSignRiskPacket extends TradePacket {

	/**
	 * Used for received bytes. Setting 264 after the superclass call keeps the id equal to the one
	 * the no-arg constructor passes.
	 */
	public SecuSignRiskPacket(byte[] buff)
	{
		super(buff);
		setFunctionId(264);
	}
	
	public SecuSignRiskPacket()
	{
		super(264);
	}
	
	/**
	 * 设置：v_sessionno
	 */
	 public void setSessionNo(String input)
	 {
		// With a null dataset the value is discarded silently. Otherwise the column is added, a
		// row is appended only if the dataset is still empty, and the value is written.
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("SessionNo");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("SessionNo", input);
		}
	 }
	
	/**
	 * 设置：v_batch_info
	 */
	 public void setBatchInfo(String input)
	 {
		if (mBizDataset!=null)
		{
			// batch_info is passed as one opaque string; this method does not split or check it.
			mBizDataset.addColumn("batch_info");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("batch_info", input);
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
	 * 获取：error_code
	 */
	 public String getErrorCode()
	 {
		 // Returns error_code as text, or an empty string when there is no dataset. An empty
		 // result alone therefore cannot tell a missing dataset from an empty field.
		 return (mBizDataset!=null) ? mBizDataset.getString("error_code") : "";
	 }
	
	/**
	 * 获取：error_result
	 */
	 public String getErrorResult()
	 {
		 return (mBizDataset!=null) ? mBizDataset.getString("error_result") : "";
	 }
	
}
