/*
 * Request packet with three setters and two getters. The setters write exchange_type, query_mode
 * and query_type into the inherited mBizDataset, and the getters read client_id and fund_account
 * back from it. Every setter and getter first checks mBizDataset for null: a setter then does
 * nothing, and a getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [逆回购委托查询]请求包类
 *
 */
public class RepurchaseWeituoQuery extends TradePacket
{

	public RepurchaseWeituoQuery()
	{
		super(7787);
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
			// An empty data set gets one row before updateString runs; once a row exists, each
			// later setter writes without adding another.
			if(mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", exchangeType);
		}
	}

	/**
	 * 设置字段查询方式query_mode
	 * @param queryMode
	 */
	public void setQueryMode(String queryMode)
	{
		if(null != mBizDataset)
		{
			mBizDataset.addColumn("query_mode");
			if(mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("query_mode", queryMode);
		}
	}

	/**
	 * 设置字段查询类别query_type
	 * @param queryType
	 */
	public void setQueryType(String queryType)
	{
		if(null != mBizDataset)
		{
			mBizDataset.addColumn("query_type");
			if(mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("query_type", queryType);
		}
	}

	/**
	 * 获取字段交易客户号client_id
	 * @return String
	 */
	@Override
	public String getClientId()
	{
		return (null != mBizDataset) ? mBizDataset.getString("client_id") : "";
	}

	/**
	 * 获取字段资金帐号fund_account
	 * @return String
	 */
	@Override
	public String getFundAccount()
	{
		return (null != mBizDataset) ? mBizDataset.getString("fund_account") : "";
	}
}
