/*
 * Packet for function id 28518. Its setters fill entrust_balance, entrust_date, exchange_type and
 * serial_no, and getEntrustNo reads entrust_no back. Both constructors leave the id at 28518; the
 * byte-array one does so by calling setFunctionId after super.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgEarlyBack extends TradePacket{

	public SZBjhgEarlyBack(byte[] src) {
		super(src);
		this.setFunctionId(28518);
	}
	
	public SZBjhgEarlyBack(){
		super(28518);
	}
	
	public void setEntrustBalance(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("entrust_balance");
			// Each setter adds its own column before writing, so the order in which the four
			// setters are called does not change which columns exist.
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_balance",simplevalue);
		}
	}
	
	public void setEntrustDate(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("entrust_date");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("entrust_date",simplevalue);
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
	
	public void setSerialNo(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("serial_no");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("serial_no",simplevalue);
		}
	}
	
	/**
	 * Empty string when mBizDataset is null.
	 */
	public String getEntrustNo() {
		return mBizDataset!=null?mBizDataset.getString("entrust_no"):"";
	}

}
