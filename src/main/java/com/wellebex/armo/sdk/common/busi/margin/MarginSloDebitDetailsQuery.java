/*
 * Function 706 query for securities-lending debt details. Start date, end date and market are
 * written into the single shared row of the inherited business dataset. Client id, fund account
 * and error info are read back as strings. With a null dataset the setters do nothing and the
 * getters yield empty strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券负债明细查询
 */
public class MarginSloDebitDetailsQuery extends MarginTradePacket
{

	/**
	 * 默认构造函数
	 */
	public MarginSloDebitDetailsQuery()
	{
		super(706);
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

	/** 设置 开始日期 */
	public void setStartDate(String value)
	{
		if (mBizDataset != null)
		{
			// The key here is start_date, not the begin_date used by the non-trade entrust query
			// packet.
			mBizDataset.addColumn("start_date");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("start_date", value);
		}
	}

	/** 获取 客户编号 */
	public String getClientId()
	{
		return mBizDataset != null ? mBizDataset.getString("client_id") : "";
	}

	/** 获取 错误原因 */
	public String getErrorInfo()
	{
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

	/** 获取 资金账号 */
	public String getFundAccount()
	{
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}

}
