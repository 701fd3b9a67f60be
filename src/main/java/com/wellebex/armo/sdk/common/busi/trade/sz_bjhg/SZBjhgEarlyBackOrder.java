/*
 * Packet for function id 28521 that writes seven string fields into one row of mBizDataset:
 * entrust_balance, entrust_date, exchange_type, pre_date, qrp_pre_type, serial_no and
 * stock_account. It reads serial_no back, so setSerialNo and getSerialNo work on the same column
 * name of the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgEarlyBackOrder extends TradePacket {
	
	public SZBjhgEarlyBackOrder(byte[] src) {
		super(src);
		
		// setFunctionId runs after super(src), which Java requires to come first, so id 28521 is
		// set once the base constructor returns.
		this.setFunctionId(28521);
	}
	
	public SZBjhgEarlyBackOrder(){
		super(28521);
	}
	
	public void setEntrustBalance(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("entrust_balance");
			// The append happens only at a row count of zero, so these setters add at most one
			// row.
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
	
	public void setPreDate(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("pre_date");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("pre_date",simplevalue);
		}
	}
	
	/**
	 * Takes qrp_pre_type as given; nothing here checks its value.
	 */
	public void setQrpPreType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("qrp_pre_type");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("qrp_pre_type",simplevalue);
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
	
	public void setStockAccount(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("stock_account");
			if(mBizDataset.getRowCount()==0)
				mBizDataset.appendRow();
			mBizDataset.updateString("stock_account",simplevalue);
		}
	}
	
	/**
	 * Gives an empty string when there is no dataset; otherwise it returns getString for
	 * serial_no.
	 */
	public String getSerialNo() {
		return mBizDataset!=null?mBizDataset.getString("serial_no"):"";
	}

}
