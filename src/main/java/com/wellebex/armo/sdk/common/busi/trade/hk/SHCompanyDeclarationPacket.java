/*
 * Builds a declaration request under function id ID_SHCOMPANY_DECLARATION from seven string fields
 * and reads entrust_no back from the same inherited mBizDataset. Each setter adds its column,
 * appends a row only when the dataset is empty, and writes its value, so all fields land in the
 * one row created by the first setter called. The packet can be built empty or from a byte buffer,
 * after which this class's function id is set. When mBizDataset is null every setter does nothing
 * and the getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SHCompanyDeclarationPacket extends TradePacket
{
	public static final int ID_SHCOMPANY_DECLARATION = 9993;

	public SHCompanyDeclarationPacket(byte[] buff) {
        super(buff);
		// super(buff) carries no id, so the id is applied here.
		setFunctionId( ID_SHCOMPANY_DECLARATION );
    }

	public SHCompanyDeclarationPacket() {
        super(ID_SHCOMPANY_DECLARATION);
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
	 * fetch> set field entrust_type value
	 * 委托类别
	 */
	public void setEntrustType(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_type" );
			// Without this append an empty dataset would have no row for updateString; with a row
			// present no further row is added, whatever order the setters run in.
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_type", value);
		}
	}

	/**
	 * fetch> set field hksz_business_type value
	 * 业务类型
	 */
	public void setHkszBusinessType(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "hksz_business_type" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "hksz_business_type", value);
		}
	}

	/**
	 * fetch> set field entrust_amount value
	 * 申报数量
	 */
	public void setEntrustAmount(String value)	{
		// The amount is passed through as a string with no parsing or range check in this class.
		if(mBizDataset != null) {
			mBizDataset.addColumn( "entrust_amount" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "entrust_amount", value);
		}
	}

	/**
	 * fetch> set field hkdc_corpbehavior_code value
	 * 公司行为代码
	 */
	public void setHkdcCorpbehaviorCode(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "hkdc_corpbehavior_code" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "hkdc_corpbehavior_code", value);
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
	 * fetch> get field entrust_no value
	 * 委托编号
	 */
	public String getEntrustNo()	{
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}


}
