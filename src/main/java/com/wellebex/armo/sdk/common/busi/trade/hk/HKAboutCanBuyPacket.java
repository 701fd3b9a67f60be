/*
 * Builds a trade request under function id ID_HKABOUT_CAN_BUY whose fields (entrust_price,
 * entrust_prop, exchange_type, stock_account, stock_code) are stored as string columns in the
 * inherited mBizDataset. Each setter adds its column, appends a row only while the dataset is
 * empty, and then writes its value, so the first setter called creates the one row and later
 * setters fill that same row. Setters do nothing when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKAboutCanBuyPacket extends TradePacket
{
	public static final int ID_HKABOUT_CAN_BUY = 7763;

	public HKAboutCanBuyPacket() {
        super(ID_HKABOUT_CAN_BUY);
    }
	
	/**
	 * fetch> set field entrust_price value
	 * 委托价格
	 */
	public void setEntrustPrice(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_price" );
			// Without this append an empty dataset would have no row for updateString to write
			// into; once a row exists, no second row is added.
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_price", value);
		}
	}

	/**
	 * fetch> set field entrust_prop value
	 * 委托属性
	 */
	public void setEntrustProp(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_prop" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_prop", value);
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

	/**
	 * fetch> set field stock_account value
	 * 股东账号
	 */
	public void setStockAccount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "stock_account" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "stock_account", value);
		}
	}

	/**
	 * fetch> set field stock_code value
	 * 证券代码
	 */
	public void setStockCode(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "stock_code" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "stock_code", value);
		}
	}

}
