/*
 * Builds a request under function id ID_HKVOTE_DECLARATION from seven string fields, the three
 * counts approve_amount, oppose_amount and waive_amount plus motion_id, placard_id, stock_account
 * and stock_code, and reads request_id back. All of them share the inherited mBizDataset: each
 * setter adds its column and writes into a single row that the first setter call appends when the
 * dataset is empty. The packet can be built empty or from a byte buffer.
 */
package com.wellebex.armo.sdk.common.busi.trade.hk;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class HKVoteDeclarationPacket extends TradePacket
{
	public static final int ID_HKVOTE_DECLARATION = 284;

	public HKVoteDeclarationPacket(byte[] buff) {
        super(buff);
		// Because super(buff) takes no id, the function id is set after the buffer is handed to
		// the superclass.
		setFunctionId( ID_HKVOTE_DECLARATION );
    }

	public HKVoteDeclarationPacket() {
        super(ID_HKVOTE_DECLARATION);
    }
	
	/**
	 * ***********************************************************
	 * 请求发送包
	 * ***********************************************************
	 */

	/**
	 * fetch> set field approve_amount value
	 * 票数（赞成）
	 */
	public void setApproveAmount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "approve_amount" );
			// The row check keeps all seven fields in one row regardless of call order; with a
			// null dataset the value is dropped without any error.
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "approve_amount", value);
		}
	}

	/**
	 * fetch> set field motion_id value
	 * 议案ID
	 */
	public void setMotionId(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "motion_id" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "motion_id", value);
		}
	}

	/**
	 * fetch> set field oppose_amount value
	 * 票数（反对）
	 */
	public void setOpposeAmount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "oppose_amount" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			// The counts are kept as strings; nothing in this class parses or checks them as
			// numbers.
			mBizDataset.updateString( "oppose_amount", value);
		}
	}

	/**
	 * fetch> set field placard_id value
	 * 公告ID
	 */
	public void setPlacardId(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "placard_id" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "placard_id", value);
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
	 * fetch> set field waive_amount value
	 * 票数（弃权）
	 */
	public void setWaiveAmount(String value)	{
		if(mBizDataset != null) {
			mBizDataset.addColumn( "waive_amount" );
			if(mBizDataset.getRowCount() == 0)		{
				mBizDataset.appendRow();
			}
			mBizDataset.updateString( "waive_amount", value);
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
		// Returns an empty string when mBizDataset is null.
		return mBizDataset != null ? mBizDataset.getString("request_id") : "";
	}


}
