/*
 * Packet for function id 28523 that sends five fields, action_in, agreement_type, exchange_type,
 * reserve_balance and stock_account, and has no getters to read a reply. Each setter adds its
 * column, creates the single row if the dataset is empty, then writes the string; a null
 * mBizDataset makes every setter a no-op.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgNewAgreementSign extends TradePacket {

	
	public SZBjhgNewAgreementSign(){
		super(28523);
	}
	
	public void setActionIn(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("action_in");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("action_in",simplevalue);
		}
	}
	
	public void setAgreementType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("agreement_type");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("agreement_type",simplevalue);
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
	
	/**
	 * reserve_balance is sent as a string; any number format is left to the caller.
	 */
	public void setReserveBalance(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("reserve_balance");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("reserve_balance",simplevalue);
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



}
