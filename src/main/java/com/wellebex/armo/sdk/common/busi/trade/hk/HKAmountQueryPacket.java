/*
 * Builds a query request under function id ID_HKAMOUNT_QUERY with one field, exchange_type, which
 * setExchangeType writes into mBizDataset after appending a row if the dataset is empty; the call
 * does nothing if mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKAmountQueryPacket extends TradePacket
{
	public static final int ID_HKAMOUNT_QUERY = 392;

	public HKAmountQueryPacket() {
        super(ID_HKAMOUNT_QUERY);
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
