package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Function 7761. Sends spread_type and reads back begin, end and step prices as strings.
 */
public class HKSpreadQueryPacket extends TradePacket
{
	public static final int ID_HKSPREAD_QUERY = 7761;

	public HKSpreadQueryPacket(byte[] buff) {
        super(buff);
		// Runs after super(buff), so this id is applied last.
		setFunctionId( ID_HKSPREAD_QUERY );
    }

	public HKSpreadQueryPacket() {
        super(ID_HKSPREAD_QUERY);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field spread_type value
	 * 价差模式
	 */
	public void setSpreadType(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "spread_type" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "spread_type", value);
		}
	}

	/**
	 * ***********************************************************
	 * 返回接收包
	 * ***********************************************************
	 */

	/**
	 * fetch> get field begin_price value
	 * 起始价
	 */
	public String getBeginPrice()	{
		return mBizDataset != null ? mBizDataset.getString("begin_price") : "";
	}

	/**
	 * fetch> get field end_price value
	 * 结束价
	 */
	public String getEndPrice()	{
		return mBizDataset != null ? mBizDataset.getString("end_price") : "";
	}

	/**
	 * fetch> get field spread_type value
	 * 价差模式
	 */
	public String getSpreadType()	{
		// Reads the same spread_type column that setSpreadType writes.
		return mBizDataset != null ? mBizDataset.getString("spread_type") : "";
	}

	/**
	 * fetch> get field step_price value
	 * 步值
	 */
	public String getStepPrice()	{
		// Empty string when there is no dataset, like the other getters.
		return mBizDataset != null ? mBizDataset.getString("step_price") : "";
	}


}
