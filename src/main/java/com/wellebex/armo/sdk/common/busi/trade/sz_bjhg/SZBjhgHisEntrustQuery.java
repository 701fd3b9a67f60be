/*
 * Packet for function id 28522 that takes begin_date, end_date and exchange_type as request fields
 * and returns client_id and fund_account through getters. Setters and getters share mBizDataset:
 * setters create its one row when it is empty, and getters fall back to an empty string when it is
 * null.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgHisEntrustQuery extends TradePacket{


	public SZBjhgHisEntrustQuery(){
		super(28522);
	}
	
	public void setBeginDate(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("begin_date");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("begin_date",simplevalue);
		}
	}
	
	public void setEndDate(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("end_date");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("end_date",simplevalue);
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
	 * A null dataset gives an empty string.
	 */
	public String getClientId() {
		return mBizDataset!=null?mBizDataset.getString("client_id"):"";
	}
	
	public String getFundAccount() {
		return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
	}

}
