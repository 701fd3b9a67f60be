/*
 * Builds a request packet with function id 28391 from four string fields: agreement_type,
 * exchange_type, op_type and stock_account, each written into mBizDataset by its setter. The class
 * has no getter and no byte-array constructor, so it only fills outgoing fields; when mBizDataset
 * is null, every setter does nothing.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgAgreementSet extends TradePacket{

	
	public SZBjhgAgreementSet(){
		super(28391);
	}
	
	public void setAgreementType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("agreement_type");
			// The row is added only while the dataset is empty, so the four setters, called in any
			// order, add at most one row between them.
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
	
	public void setOpType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("op_type");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("op_type",simplevalue);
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
