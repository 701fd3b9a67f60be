/*
 * Builds a request packet that carries one field, exchange_type: the no-argument constructor hands
 * 28537 to TradePacket, and setExchangeType writes into the inherited mBizDataset unless that data
 * set is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [逆回购标的券查询]请求包类
 *
 */
public class RepurchaseStockQuery extends TradePacket
{
	/**
     * 构造函数1
     */
    public RepurchaseStockQuery()
    {
        super(28537);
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
