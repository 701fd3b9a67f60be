/*
 * Packet for function id 28515 that carries begin_date, end_date and exchange_type, each stored as
 * given in one row of mBizDataset. It defines no getters, and when the dataset is null its setters
 * do nothing.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgHisCodeQuery extends TradePacket{

	public SZBjhgHisCodeQuery(){
		super(28515);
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
			// Dates go in as strings, with no format check here.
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


}
