/*
 * Builds a query request under function id ID_HKEXCHANGE_RATE_QUERY with a single field,
 * exchange_type; setExchangeType appends a row to mBizDataset only if it is empty, then writes the
 * value, and does nothing if mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKExchangeRateQueryPacket extends TradePacket
{
	public static final int ID_HKEXCHANGE_RATE_QUERY = 7760;

	public HKExchangeRateQueryPacket() {
        super(ID_HKEXCHANGE_RATE_QUERY);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field exchange_type value
	 * 交易所类型
	 */
	@Override
	public void setExchangeType(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "exchange_type" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "exchange_type", value);
		}
	}


}
