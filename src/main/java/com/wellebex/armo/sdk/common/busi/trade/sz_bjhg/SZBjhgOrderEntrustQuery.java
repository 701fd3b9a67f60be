/*
 * Packet for function id 28512 whose setters fill deal_status, exchange_type and query_type into
 * one row of mBizDataset. Its getters read client_id and fund_account and return empty strings
 * when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgOrderEntrustQuery extends TradePacket{


	public SZBjhgOrderEntrustQuery(){
		super(28512);
	}
	
	public void setDealStatus(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("deal_status");
			// The row is appended only while none exists, so setting all three fields adds at most
			// one row.
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("deal_status",simplevalue);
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
	
	public void setQueryType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("query_type");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("query_type",simplevalue);
		}
	}
	
	
	public String getClientId() {
		return mBizDataset!=null?mBizDataset.getString("client_id"):"";
	}
	
	public String getFundAccount() {
		return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
	}
	

}
