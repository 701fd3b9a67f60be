/*
 * Builds the request for function number 713, a margin non-trade entrust query. Four setters write
 * the query fields (action, date range, market) into one row of the inherited business dataset.
 * Two getters read the client and fund account columns back. When that dataset is null, setters do
 * nothing and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券非交易委托查询
 */
public class MarginNontradeEntrustQuery extends MarginTradePacket
{

	/**
	 * 默认构造函数
	 */
	public MarginNontradeEntrustQuery()
	{
		super(713);
	}

	/** 设置 操作类型 */
	public void setActionIn(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("action_in");
			// A row is appended only when the dataset has none, so every setter writes into one
			// shared row rather than each adding its own.
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("action_in", value);
		}
	}

	/** 设置 起始日期 */
	public void setBeginDate(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("begin_date");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("begin_date", value);
		}
	}

	/** 设置 结束日期 */
	public void setEndDate(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("end_date");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("end_date", value);
		}
	}

	/** 设置 交易市场 */
	public void setExchangeType(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("exchange_type");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("exchange_type", value);
		}
	}

	/** 获取 客户编号 */
	public String getClientId()
	{
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}

	/** 获取 资金账号 */
	public String getFundAccount()
	{
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}

}
