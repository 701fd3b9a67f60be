/*
 * Builds a request under function id ID_HKCODE_IN_CONFIRM from four string fields (entrust_prop,
 * exchange_type, stock_account, stock_code) and reads error_info and fund_account back. Every
 * setter and getter works on the inherited mBizDataset: setters add a column and write into the
 * single row created by whichever setter runs first, and getters read columns from that dataset.
 * With a null dataset the setters do nothing and the getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKCodeInConfirmPacket extends TradePacket
{
	public static final int ID_HKCODE_IN_CONFIRM = 7762;

	public HKCodeInConfirmPacket() {
        super(ID_HKCODE_IN_CONFIRM);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field entrust_prop value
	 * 委托属性
	 */
	public void setEntrustProp(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_prop" );
			// The row is appended only on an empty dataset, so the four setters may be called in
			// any order and still share one row.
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

	/**
	 * ***********************************************************
	 * 返回接收包
	 * ***********************************************************
	 */

	/**
	 * fetch> get field error_info value
	 * 错误信息
	 */
	@Override
	public String getErrorInfo()	{
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}

	/**
	 * fetch> get field fund_account value
	 * 资金账号
	 */
	@Override
	public String getFundAccount()	{
		return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
	}


}
