/*
 * Builds the packet for function id 28517. Five setters write component_code, entrust_balance,
 * exchange_type, stock_account and stock_code into one row of mBizDataset, and two getters read
 * end_date and entrust_no from the same dataset. The byte-array constructor also sets 28517, so a
 * packet made from bytes and one made empty carry the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgBuy extends TradePacket{

	public SZBjhgBuy(byte[] src) {
		super(src);
		this.setFunctionId(28517);
	}
	
	public SZBjhgBuy(){
		super(28517);
	}
	
	public void setComponentCode(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("component_code");
			// Only the first setter call on an empty dataset appends a row, so the five setters
			// together add at most one row.
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("component_code",simplevalue);
		}
	}
	
	public void setEntrustBalance(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("entrust_balance");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_balance",simplevalue);
		}
	}
	
	public void setExchangeType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("exchange_type");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("exchange_type",simplevalue);
		}
	}
	
	public void setStockAccount(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("stock_account");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_account",simplevalue);
		}
	}
	
	public void setStockCode(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("stock_code");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_code",simplevalue);
		}
	}
	
	/**
	 * Returns an empty string instead of calling into a null dataset; otherwise it returns
	 * whatever getString gives for end_date.
	 */
	public String getEndDate() {
		return mBizDataset!=null?mBizDataset.getString("end_date"):"";
	}
	
	public String getEntrustNo() {
		return mBizDataset!=null?mBizDataset.getString("entrust_no"):"";
	}

}
