/*
 * Request packet tied to the number 107 by either constructor. It writes stock_code into the
 * inherited mBizDataset and reads last_price back from it. The setter does nothing when the data
 * set is null, and the getter then returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [新股委托查询]请求包类
 *
 */
public class NewStockEntrustQueryPacket extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public NewStockEntrustQueryPacket(byte[] buffer)
    {
        super(buffer);
        this.setFunctionId(107);
    }

	/**
     * 构造函数1
     */
    public NewStockEntrustQueryPacket()
    {
        super(107);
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
     * 获取字段最新价last_price
     * @return String
     */
    public String getLastPrice()
    {
        return (null != mBizDataset) ? mBizDataset.getString("last_price") : "";
    }

}
