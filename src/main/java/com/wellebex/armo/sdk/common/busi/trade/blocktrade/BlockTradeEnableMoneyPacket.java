/*
 * Request for function 7712 that stores a money type in one row of the inherited business dataset,
 * and reads the money type and available balance from the reply. Calls do nothing, or return an
 * empty string, when that dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeEnableMoneyPacket extends TradePacket
{
	public static final int FUNCTION_ID = 7712;

	public BlockTradeEnableMoneyPacket(byte[] data)
	{
		super(data);
		// The id is set after the inherited byte constructor has run.
		this.setFunctionId(BlockTradeEnableMoneyPacket.FUNCTION_ID);
	}

	public BlockTradeEnableMoneyPacket()
	{
		super(BlockTradeEnableMoneyPacket.FUNCTION_ID);
	}

	public void setEntrustProp(String money_type)
	{
		if (mBizDataset != null)
		{
			mBizDataset.addColumn("money_type");
			// A row is appended only when none exists, so repeated calls never add a second one.
			if (mBizDataset.getRowCount() == 0)
			{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("money_type", money_type);
		}
	}

	/**
	 * 币种
	 */
	public String getMoneyType()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("money_type");
		}
		return value;
	}

	/**
	 * 可用资金
	 */
	public String getEnableBalance()
	{
		String value = "";
		if (mBizDataset != null)
		{
			value = mBizDataset.getString("enable_balance");
		}
		return value;
	}
}
