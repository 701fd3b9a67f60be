/*
 * Packet for function id 28513 that carries action_in and entrust_balance as strings in one row of
 * mBizDataset and exposes serial_no through a getter.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgCashOrder extends TradePacket {
	
	public SZBjhgCashOrder(byte[] src) {
		super(src);
		
		this.setFunctionId(28513);
	}
	
	public SZBjhgCashOrder(){
		super(28513);
	}
	
	public void setActionIn(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("action_in");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("action_in",simplevalue);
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
	
	/**
	 * With no dataset the getter returns an empty string instead of failing.
	 */
	public String getSerialNo() {
		return mBizDataset!=null?mBizDataset.getString("serial_no"):"";
	}

}
