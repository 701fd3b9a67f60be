/*
 * Trust account subscription packet, function 8120: setProdtaNo puts the TA code into the request
 * dataset and getSerialNo reads serial_no from the reply, giving an empty string when no dataset
 * exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_trust;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class TrustAccountSubscribe extends TradePacket{
	public TrustAccountSubscribe(byte[] buffer){
		super(buffer);
		setFunctionId(8120);
	}
	public TrustAccountSubscribe(){
		super(8120);
	}
	
	public void setProdtaNo(String no){
		if(mBizDataset != null){
			mBizDataset.addColumn("prodta_no");
			if(mBizDataset.getRowCount() == 0) mBizDataset.appendRow();
			mBizDataset.updateString("prodta_no", no);
		}
		
	}
	
	public String getSerialNo() {
		return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
	}

}
