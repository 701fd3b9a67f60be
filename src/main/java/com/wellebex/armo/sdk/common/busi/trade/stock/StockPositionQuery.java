/*
 * Builds a position query under function id 403 and reads stock code, enable_amount and seat from
 * the reply. The setters store session, branch, client, account, channel, station, password,
 * exchange type, position string and stock account as strings in the inherited business dataset. A
 * row is appended only when the dataset has none, so all setters fill the same row in any order.
 * The getters return an empty string when there is no dataset, and the byte-array constructor sets
 * 403 after parsing so the id matches the no-arg constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class StockPositionQuery extends TradePacket {

	public StockPositionQuery(byte[] buff)
	{
		super(buff);
		setFunctionId(403);
	}
	
	public StockPositionQuery()
	{
		super(403);
	}
	
	/**
	 * 设置：v_sessionno
	 */
	 public void setSessionNo(String input)
	 {
		// Drops the value when the dataset is null. Otherwise it declares the column, makes sure a
		// first row exists and writes the value into it.
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("SessionNo");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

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
	 * 设置：v_exchange_type
	 */
	 public void setExchangeType(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("exchange_type");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("exchange_type", input);
		}
	 }
	
	/**
	 * 设置：position_str
	 */
	 public void setPositionStr(String input)
	 {
		if (mBizDataset!=null)
		{
			// position_str is stored exactly as given. This class does not produce or interpret
			// it; it only copies the caller's string into the request.
			mBizDataset.addColumn("position_str");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("position_str", input);
		}
	 }
	
	/**
	 * 设置：stock_account
	 */
	 public void setStockAccount(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("stock_account");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("stock_account", input);
		}
	 }
	

	/**
	 * 获取：stock_code
	 */
	 public String getStockCode()
	 {
		 // stock_code is both readable and writable here: this getter reads the same column name
		 // that setStockCode below writes.
		 return (mBizDataset!=null) ? mBizDataset.getString("stock_code") : "";
	 }
	
	/**
	 * 设置：stock_code
	 */
	 public void setStockCode(String input)
	 {
		if (mBizDataset!=null)
		{
			mBizDataset.addColumn("stock_code");
		    if (mBizDataset.getRowCount()==0)
		        mBizDataset.appendRow();

			mBizDataset.updateString("stock_code", input);
		}
	 }
	
	/**
	 * 获取：enable_amount
	 */
	 public String getEnableAmount()
	 {
		 // enable_amount falls back to an empty string here, whereas SellablePacket returns null
		 // for the same column.
		 return (mBizDataset!=null) ? mBizDataset.getString("enable_amount") : "";
	 }
	
	/**
	 * 获取：席位号
	 */
	 public String getSeat()
	 {
		 // Reads the column named seat, falling back to an empty string when there is no dataset.
		 return (mBizDataset!=null) ? mBizDataset.getString("seat") : "";
	 }
	
}
