/*
 * Builds a request under function id ID_HKENTRUST_WITHDRAWALS carrying entrust_no and
 * exchange_type, both written into one shared row of the inherited mBizDataset; the packet can
 * also be constructed from a byte buffer.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKEntrustWithdrawalsPacket extends TradePacket
{
	public static final int ID_HKENTRUST_WITHDRAWALS = 7765;

	public HKEntrustWithdrawalsPacket(byte[] buff) {
        super(buff);
		// super(buff) receives no id, so this class's id is set explicitly afterwards.
		setFunctionId( ID_HKENTRUST_WITHDRAWALS );
    }

	public HKEntrustWithdrawalsPacket() {
        super(ID_HKENTRUST_WITHDRAWALS);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field entrust_no value
	 * 委托编号
	 */
	public void setEntrustNo(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_no" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_no", value);
		}
	}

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
