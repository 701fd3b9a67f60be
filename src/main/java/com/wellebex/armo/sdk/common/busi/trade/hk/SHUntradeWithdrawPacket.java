/*
 * Builds a request under function id ID_SHUNTRADE_WITHDRAW with the single field entrust_no;
 * setEntrustNo appends a row to the inherited mBizDataset only when it is empty, then writes the
 * value, and does nothing when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SHUntradeWithdrawPacket extends TradePacket
{
	public static final int ID_SHUNTRADE_WITHDRAW = 9995;

	public SHUntradeWithdrawPacket() {
        super(ID_SHUNTRADE_WITHDRAW);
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


}
