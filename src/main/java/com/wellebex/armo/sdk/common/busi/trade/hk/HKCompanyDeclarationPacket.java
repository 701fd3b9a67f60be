/*
 * Carries a declaration request under function id ID_HKCOMPANY_DECLARATION, with five string
 * fields written into the inherited mBizDataset and request_id read back from it. It can be
 * created empty or from a byte buffer, and both constructors pass or set this class's function id.
 * Each setter adds its column and writes into one shared row, which the first setter call appends
 * when the dataset is empty.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKCompanyDeclarationPacket extends TradePacket
{
	public static final int ID_HKCOMPANY_DECLARATION = 282;

	public HKCompanyDeclarationPacket(byte[] buff) {
        super(buff);
		// super(buff) takes no id, so the id is applied afterwards with setFunctionId.
		setFunctionId( ID_HKCOMPANY_DECLARATION );
    }

	public HKCompanyDeclarationPacket() {
        super(ID_HKCOMPANY_DECLARATION);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field hkdc_business_type value
	 * 业务类别
	 */
	public void setHkdcBusinessType(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "hkdc_business_type" );
			// Appending only when the count is zero keeps every field in the same row no matter
			// which setter runs first.
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "hkdc_business_type", value);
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
	 * fetch> set field report_amount value
	 * 申报数量
	 */
	public void setReportAmount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "report_amount" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "report_amount", value);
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
	 * fetch> get field request_id value
	 * 申请号
	 */
	public String getRequestId()	{
		// Returns an empty string, not null, when mBizDataset is null.
		return mBizDataset != null ? mBizDataset.getString("request_id") : "";
	}


}
