/*
 * Function 701 query for securities-lending entrust codes. The caller sets entrust property,
 * market, shareholder code and stock code; each is stored in the inherited business dataset after
 * its column is added and a row is ensured. The returnable amount, fund account and error info are
 * then read back. A null dataset turns setters into no-ops and getters into empty strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券委托代码查询
 */
public class MarginSloEntrustCodePacket extends MarginTradePacket
{

	/**
	 * 构造函数
	 * 
	 * @param buffer
	 *            用户输入缓冲区
	 */
	public MarginSloEntrustCodePacket(byte[] buffer)
	{
		super(buffer);
		// Both construction paths end with 701: the buffer path through setFunctionId after the
		// parent runs, the default path through the parent constructor.
		setFunctionId(701);
	}

	/**
	 * 默认构造函数
	 */
	public MarginSloEntrustCodePacket()
	{
		super(701);
	}

	/** 设置 委托属性 */
	public void setEntrustProp(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("entrust_prop");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_prop", value);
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

	/** 获取 可还数量 */
	public String getEnableReturnAmount()
	{
		return mBizDataset != null ? mBizDataset.getString("enable_return_amount") : "";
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
