/*
 * Packet for function id 28520 that sends action_in and exchange_type and reads fund_account,
 * returning an empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgUnfinishQuery extends TradePacket{


	public SZBjhgUnfinishQuery(){
		super(28520);
	}
	
	public void setActionIn(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("action_in");
			// An empty dataset gets one row here; later setters skip the append.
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
	
	public String getFundAccount() {
		return mBizDataset!=null?mBizDataset.getString("fund_account"):"";
	}

}
