/*
 * Packet that has only a no-argument constructor, which passes 28761 to TradePacket; it has
 * setters but no getters. Each of its six setters adds its column to the inherited mBizDataset,
 * appends a row when the data set has none, and writes the string value. So entrust_amount,
 * entrust_bs, entrust_price, exchange_type, stock_account and stock_code all go into that data set
 * in whatever order they are called.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [新股委托]请求包类
 *
 */
public class RzdxNewStockEntrustPacket extends TradePacket
{
	/**
     * 构造函数1
     */
    public RzdxNewStockEntrustPacket()
    {
        super(28761);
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
     * 设置字段委托方向entrust_bs
     * @param entrustBs 
     */
    public void setEntrustBs(String entrustBs)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_bs");
	    	// entrust_bs is stored as given; no check limits it to particular values before it is
	    	// written.
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_bs", entrustBs);
    	}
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
    	// A null mBizDataset makes this override a no-op, the same as the other setters here.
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
	    		// The row is appended only when the count is 0, so repeated calls to this or any
	    		// other setter leave the count at 1.
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("stock_code", stockCode);
    	}
    }

}
