/*
 * Packet tied to the number 28760 by both constructors; it carries two fields, entrust_no and
 * exchange_type, written into the inherited mBizDataset. Both setters do nothing when that data
 * set is null. Otherwise they add the column, append a row only if none exists, and store the
 * string.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [撤单]请求包类
 *
 */
public class RzdxWithdrawPacket extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public RzdxWithdrawPacket(byte[] buffer)
    {
        super(buffer);
        this.setFunctionId(28760);
    }

	/**
     * 构造函数1
     */
    public RzdxWithdrawPacket()
    {
        super(28760);
    }

	/**
     * 设置字段委托序号entrust_no
     * @param entrustNo 
     */
    public void setEntrustNo(String entrustNo)
    {
    	if(null != mBizDataset)
    	{
    		mBizDataset.addColumn("entrust_no");
	    	// A row count of 0 means neither setter has run on this data set yet, so only the
	    	// first call appends a row.
	    	if(mBizDataset.getRowCount() == 0)
	    	{
	    		mBizDataset.appendRow();
	    	}
	        mBizDataset.updateString("entrust_no", entrustNo);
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

}
