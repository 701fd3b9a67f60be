/*
 * Builds the packet for function id 28390 and reads fields back from it. The two setters put
 * agreement_type and exchange_type into mBizDataset and create its first row when it has none. The
 * two getters read agreement_status and exchange_type from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.sz_bjhg;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class SZBjhgAgreementQuery extends TradePacket{

	public SZBjhgAgreementQuery(byte[] src) {
		super(src);
		
		// The id is set after super(src) returns, so a packet built from bytes also carries 28390,
		// like one built empty.
		this.setFunctionId(28390);
	}
	
	public SZBjhgAgreementQuery(){
		super(28390);
	}
	
	public void setAgreementType(String simplevalue) {
		if(mBizDataset!=null) {
			mBizDataset.addColumn("agreement_type");
			// Only a call on an empty dataset appends a row, so later setters skip the append.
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
	
	public String getAgreementStatus() {
		return mBizDataset!=null?mBizDataset.getString("agreement_status"):"";
	}
	
	public String getExchangeType() {
		return mBizDataset!=null?mBizDataset.getString("exchange_type"):"";
	}


}
