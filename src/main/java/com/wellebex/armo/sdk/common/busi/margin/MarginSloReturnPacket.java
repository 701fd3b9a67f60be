/*
 * Function 708 request for returning borrowed securities. Six setters place market, quantity,
 * seat, serial number, shareholder code and stock code into one shared row of the inherited
 * business dataset. Two getters read the resulting entrust number and error info. Any setter may
 * run first, because whichever finds the dataset empty appends the row the rest reuse.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 融券归还
 */
public class MarginSloReturnPacket extends MarginTradePacket
{

	/**
	 * 构造函数
	 * 
	 * @param buffer
	 *            用户输入缓冲区
	 */
	public MarginSloReturnPacket(byte[] buffer)
	{
		super(buffer);
		setFunctionId(708);
	}

	/**
	 * 默认构造函数
	 */
	public MarginSloReturnPacket()
	{
		super(708);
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

	/** 设置 发生数量 */
	public void setOccurAmount(String value)
	{
		// The quantity is taken as a string with no parsing or sign check here, so a value such as
		// "100" reaches the dataset exactly as given.
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("occur_amount");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("occur_amount", value);
		}
	}

	/** 设置 席位代码 */
	public void setSeatNo(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("seat_no");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("seat_no", value);
		}
	}

	/** 设置 流水号 */
	public void setSerialNo(String value)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("serial_no");
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("serial_no", value);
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

	/** 获取 委托号 */
	public String getEntrustNo()
	{
		// Returns an empty string both when the dataset is null and when entrust_no holds no
		// value.
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}

	/** 获取 错误原因 */
	public String getErrorInfo()
	{
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}
}
