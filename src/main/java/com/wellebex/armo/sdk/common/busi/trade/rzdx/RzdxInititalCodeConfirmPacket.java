/*
 * Packet tied to the number 28762, whether it is built from a byte buffer or from scratch. Seven
 * setters write date_back, entrust_amount, entrust_balance, exchange_type, funder_no,
 * join_contract_id and stock_code into the inherited mBizDataset; each adds its column and appends
 * a row only when the set is empty. Five getters read av_margin_ratio, date_back, enable_amount,
 * entrust_balance and margin_ratio from the same data set, so date_back and entrust_balance pass
 * through it both as written and as read columns.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [初始代码确认]请求包类
 *
 */
public class RzdxInititalCodeConfirmPacket extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public RzdxInititalCodeConfirmPacket(byte[] buffer)
    {
        super(buffer);
        // Called after super(buffer), so 28762 is set last, matching the number the no-argument
        // constructor passes.
        this.setFunctionId(28762);
    }

	/**
     * 构造函数1
     */
    public RzdxInititalCodeConfirmPacket()
    {
        super(28762);
    }

	/**
     * 设置字段后台日期date_back
     * @param dateBack 
     */
    public void setDateBack(String dateBack)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("date_back");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		// Appending here ensures a row exists before updateString writes the value; the
	    		// check means this happens at most once while rows remain.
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
     * 获取字段av_margin_ratio
     * @return String
     */
    public String getAvMarginRatio()
    {
        return (null != mBizDataset) ? mBizDataset.getString("av_margin_ratio") : "";
    }

	/**
     * 获取字段后台日期date_back
     * @return String
     */
    public String getDateBack()
    {
        // Reads the same date_back column that setDateBack fills, through getString on
        // mBizDataset; a null data set yields an empty string.
        return (null != mBizDataset) ? mBizDataset.getString("date_back") : "";
    }

	/**
     * 获取字段可用数量enable_amount
     * @return String
     */
    public String getEnableAmount()
    {
        return (null != mBizDataset) ? mBizDataset.getString("enable_amount") : "";
    }

	/**
     * 获取字段委托金额entrust_balance
     * @return String
     */
    public String getEntrustBalance()
    {
        // Shares the entrust_balance column with setEntrustBalance, under the same null guard as
        // the other getters.
        return (null != mBizDataset) ? mBizDataset.getString("entrust_balance") : "";
    }

	/**
     * 获取字段保证金比例margin_ratio
     * @return String
     */
    public String getMarginRatio()
    {
        // margin_ratio and av_margin_ratio are separate columns read by separate getters, and both
        // come back as raw strings with no numeric conversion.
        return (null != mBizDataset) ? mBizDataset.getString("margin_ratio") : "";
    }

}
