/*
 * Packet for function id 28519 that sends action_in and exchange_type and reads client_id and
 * fund_account from mBizDataset, returning empty strings for both when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgEntrustQuery extends TradePacket{

	
	public SZBjhgEntrustQuery(){
		super(28519);
	}
	
	public void setActionIn(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("action_in");
			// Appends only on an empty dataset, so both setters add at most one row between them.
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("action_in",simplevalue);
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
	
	public String getClientId() {
		return mBizDataset!=null?mBizDataset.getString("client_id"):"";
	}
	
	public String getFundAccount() {
		return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
	}

}
