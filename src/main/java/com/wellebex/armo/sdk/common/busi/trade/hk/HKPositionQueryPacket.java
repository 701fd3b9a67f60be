/*
 * Builds a query request under function id ID_HKPOSITION_QUERY: setExchangeType and
 * setStockAccount write into one row of the inherited mBizDataset, appended by whichever setter
 * runs first, and getFundAccount reads fund_account from that same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKPositionQueryPacket extends TradePacket
{
	public static final int ID_HKPOSITION_QUERY = 7766;

	public HKPositionQueryPacket() {
        super(ID_HKPOSITION_QUERY);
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

	/**
	 * fetch> set field stock_account value
	 * 股东账号
	 */
	public void setStockAccount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "stock_account" );
			// Without the append an empty dataset would leave updateString no row to write to.
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "stock_account", value);
		}
	}

	/**
	 * ***********************************************************
	 * 返回接收包
	 * ***********************************************************
	 */

	/**
	 * fetch> get field fund_account value
	 * 资金账号
	 */
	@Override
	public String getFundAccount()	{
		// Falls back to an empty string when mBizDataset is null.
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}


}
