/*
 * Request packet that has only a no-argument constructor, which passes 7797 to TradePacket. Eight
 * setters each add a named column to the inherited mBizDataset, append a row if none exists and
 * store the given string there, so any setter can be called first. getErrorInfo overrides the base
 * version and reads error_info from that same data set, returning an empty string when the data
 * set is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [初始委托]请求包类
 *
 */
public class InitialEntrustPacket extends TradePacket
{
	/**
     * 构造函数1
     */
    public InitialEntrustPacket()
    {
        super(7797);
    }

	/**
     * 设置字段后台日期date_back
     * @param dateBack 
     */
    public void setDateBack(String dateBack)
    {
    	if(null != mBizDataset)
    	{
    		// addColumn comes before updateString so that the column named in the update is
    		// present in the data set when the value is written.
    		mBizDataset.addColumn("date_back");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		// Appending only when getRowCount() is 0 keeps the row count at 1: after the first
	    		// setter has run, every later setter skips this step.
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("date_back", dateBack);
    	}
    }

	/**
     * 设置字段委托数量entrust_amount
     * @param entrustAmount 
     */
    public void setEntrustAmount(String entrustAmount)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_amount");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_amount", entrustAmount);
    	}
    }

	/**
     * 设置字段委托金额entrust_balance
     * @param entrustBalance 
     */
    public void setEntrustBalance(String entrustBalance)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_balance");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_balance", entrustBalance);
    	}
    }

	/**
     * 设置字段交易市场exchange_type
     * @param exchangeType 
     */
    @Override
    public void setExchangeType(String exchangeType)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("exchange_type");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("exchange_type", exchangeType);
    	}
    }

	/**
     * 设置字段资金提供者funder_no
     * @param funderNo 
     */
    public void setFunderNo(String funderNo)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("funder_no");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("funder_no", funderNo);
    	}
    }

	/**
     * 设置字段入驻合约编号join_contract_id
     * @param joinContractId 
     */
    public void setJoinContractId(String joinContractId)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("join_contract_id");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("join_contract_id", joinContractId);
    	}
    }

	/**
     * 设置字段品种简写srp_kind
     * @param srpKind 
     */
    public void setSrpKind(String srpKind)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("srp_kind");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("srp_kind", srpKind);
    	}
    }

	/**
     * 设置字段证券代码stock_code
     * @param stockCode 
     */
    public void setStockCode(String stockCode)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("stock_code");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("stock_code", stockCode);
    	}
    }

	/**
     * 获取字段错误信息error_info
     * @return String
     */
    @Override
    public String getErrorInfo()
    {
        // Reads error_info from mBizDataset instead of deferring to TradePacket; with a null data
        // set the caller gets an empty string, not null.
        return (null != mBizDataset) ? mBizDataset.getString("error_info") : "";
    }

}
