/*
 * Builds the function 722 securities-lending debt query. Four setters put query type, market,
 * shareholder code and stock code into the inherited business dataset, creating its row on demand.
 * Five getters read client, fund account, error and the two return amounts. Every accessor checks
 * the dataset for null first.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券负债查询
 */
public class MarginSloDebitQuery extends MarginTradePacket
{

	/**
	 * 构造函数
	 * 
	 * @param buffer
	 *            用户输入缓冲区
	 */
	public MarginSloDebitQuery(byte[] buffer)
	{
		super(buffer);
		// Assigning the function number after the parent has processed the buffer makes 722 the
		// final value on this path.
		setFunctionId(722);
	}

	/**
	 * 默认构造函数
	 */
	public MarginSloDebitQuery()
	{
		super(722);
	}

	/** 设置 查询类型 */
	public void setQueryType(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("query_type");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("query_type", value);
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

	/** 设置 股东代码 */
	public void setStockAccount(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("stock_account");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("stock_account", value);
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

	/** 获取 应还数量 */
	public String getPaybackReturnAmount()
	{
		// payback_return_amount and transfer_return_amount are separate columns returned unparsed
		// as strings. An empty result can come from a null dataset as well as from an empty value.
		return mBizDataset != null ? mBizDataset.getString("payback_return_amount") : "";
	}

	/** 获取 可划转数量 */
	public String getTransferReturnAmount()
	{
		return mBizDataset != null ? mBizDataset.getString("transfer_return_amount") : "";
	}

}
