/*
 * Query packet for function 714, covering the guarantee details of a margin target security.
 * Exchange type and stock code go into the inherited business dataset as request fields. The
 * getters read ratio, status, name and error columns from that dataset, returning an empty string
 * when it is null.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融资融券标的证券担保信息查询
 */
public class MarginSecuAssureInfoQuery extends MarginTradePacket
{

	/**
	 * 构造函数
	 * 
	 * @param buffer
	 *            用户输入缓冲区
	 */
	public MarginSecuAssureInfoQuery(byte[] buffer)
	{
		super(buffer);
		// The function number is set after the buffer-based parent constructor has run, so 714 is
		// the last value assigned on this path.
		setFunctionId(714);
	}

	/**
	 * 默认构造函数
	 */
	public MarginSecuAssureInfoQuery()
	{
		super(714);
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

	/** 获取 证券代码 */
	public String getStockCode()
	{
		return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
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

	/** 获取 担保比例 */
	public String getAssureRatio()
	{
		// Ratio values are returned as raw strings, so any numeric parsing is left to the caller.
		return mBizDataset != null ? mBizDataset.getString("assure_ratio") : "";
	}

	/** 获取 标准券折算率 */
	public String getAssureRatioStd()
	{
		return mBizDataset != null ? mBizDataset.getString("assure_ratio_std") : "";
	}

	/** 获取 担保状态 */
	public String getAssureStatus()
	{
		return mBizDataset != null ? mBizDataset.getString("assure_status") : "";
	}

	/** 获取 错误原因 */
	public String getErrorInfo()
	{
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

	/** 获取 证券名称 */
	public String getStockName()
	{
		return mBizDataset != null ? mBizDataset.getString("stock_name") : "";
	}
}
