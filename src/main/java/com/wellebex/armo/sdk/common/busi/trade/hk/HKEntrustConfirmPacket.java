/*
 * Builds a request under function id ID_HKENTRUST_CONFIRM from seven string fields, among them
 * entrust_amount, entrust_bs, entrust_price and stock_code, all stored in the inherited
 * mBizDataset. Each setter adds its column, appends a row only if the dataset has none, and writes
 * the value, so every field ends up in the one row created by the first setter called. Values are
 * passed through as strings with no parsing or range check here, and nothing is written when
 * mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKEntrustConfirmPacket extends TradePacket
{
	public static final int ID_HKENTRUST_CONFIRM = 7764;

	public HKEntrustConfirmPacket() {
        super(ID_HKENTRUST_CONFIRM);
    }
	
	/**
	 * fetch> set field entrust_amount value
	 * 委托数量
	 */
	public void setEntrustAmount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_amount" );
			// Appending on an empty dataset gives updateString a row to write into; calling any
			// setter again does not append a second row.
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_amount", value);
		}
	}

	/**
	 * fetch> set field entrust_bs value
	 * 买卖标志
	 */
	public void setEntrustBs(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_bs" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_bs", value);
		}
	}

	/**
	 * fetch> set field entrust_price value
	 * 委托价格
	 */
	public void setEntrustPrice(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_price" );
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
