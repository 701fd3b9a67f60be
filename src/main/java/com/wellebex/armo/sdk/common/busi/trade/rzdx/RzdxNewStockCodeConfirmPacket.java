/*
 * Packet tied to the number 28763 by both constructors. It writes entrust_price, exchange_type,
 * stock_account and stock_code into the inherited mBizDataset, and reads enable_amount,
 * enable_balance, fund_account, ipo_balance and self_balance from it. All setters share one
 * pattern: skip when the data set is null, add the column, append a row only if there is none,
 * then store the string. The getters return an empty string instead of calling into a null data
 * set.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [新股代码确认]请求包类
 *
 */
public class RzdxNewStockCodeConfirmPacket extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public RzdxNewStockCodeConfirmPacket(byte[] buffer)
    {
        super(buffer);
        // Sets 28763 after super(buffer), so both constructors end with the same number.
        this.setFunctionId(28763);
    }

	/**
     * 构造函数1
     */
    public RzdxNewStockCodeConfirmPacket()
    {
        super(28763);
    }

	/**
     * 设置字段委托价格entrust_price
     * @param entrustPrice 
     */
    public void setEntrustPrice(String entrustPrice)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_price");
	    	// Whichever setter runs first on an empty data set appends the single row; for
	    	// example, calling setEntrustPrice and then setStockCode appends once, because the
	    	// count is already 1 on the second call.
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_price", entrustPrice);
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
     * 设置字段股东帐户stock_account
     * @param stockAccount 
     */
    public void setStockAccount(String stockAccount)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("stock_account");
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("stock_account", stockAccount);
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
     * 获取字段可用数量enable_amount
     * @return String
     */
    public String getEnableAmount()
    {
        return (null != mBizDataset) ? mBizDataset.getString("enable_amount") : "";
    }

	/**
     * 获取字段可用余额enable_balance
     * @return String
     */
    public String getEnableBalance()
    {
        return (null != mBizDataset) ? mBizDataset.getString("enable_balance") : "";
    }

	/**
     * 获取字段资金帐号fund_account
     * @return String
     */
    @Override
    public String getFundAccount()
    {
        // Overrides the TradePacket getter and reads fund_account directly from mBizDataset,
        // falling back to an empty string when the data set is null.
        return (null != mBizDataset) ? mBizDataset.getString("fund_account") : "";
    }

	/**
     * 获取字段ipo_balance
     * @return String
     */
    public String getIpoBalance()
    {
        return (null != mBizDataset) ? mBizDataset.getString("ipo_balance") : "";
    }

	/**
     * 获取字段自有资金额度self_balance
     * @return String
     */
    public String getSelfBalance()
    {
        return (null != mBizDataset) ? mBizDataset.getString("self_balance") : "";
    }

}
