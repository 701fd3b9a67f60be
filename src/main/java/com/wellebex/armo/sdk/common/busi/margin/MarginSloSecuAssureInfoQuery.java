/*
 * Function 716 query for the guarantee details of a securities-lending target. Exchange type and
 * stock code are written into the inherited business dataset's row, which is created on demand.
 * The error info is read back, with an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券标的证券担保信息查询
 */
public class MarginSloSecuAssureInfoQuery extends MarginTradePacket
{

	/**
	 * 默认构造函数
	 */
	public MarginSloSecuAssureInfoQuery()
	{
		super(716);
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

	/** 设置 证券代码 */
	public void setStockCode(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_code");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_code", value);
		}
	}

	/** 获取 错误原因 */
	public String getErrorInfo()
	{
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

}
