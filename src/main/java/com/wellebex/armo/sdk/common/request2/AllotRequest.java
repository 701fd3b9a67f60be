package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 分配请求对象
 */
public class AllotRequest extends TradeRequest {

	/**
	 * This class does not override setExchangeType, so that setter comes from TradeRequest.
	 */
	public AllotRequest() {
		super(9052);
	}
	
	
	/**
	 * sets the field "allot_no"
	 * @param allotNo "allot_no"
	 */
	public void setAllotNo(String allotNo){
		if(packet != null){
			packet.addField("allot_no");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("allot_no",allotNo);
		}		
	}
	
	/**
	 * sets the field "entrust_no"
	 * @param entrustNo "entrust_no"
	 */
	public void setEntrustNo(String entrustNo){
		// Unlike the other requests, which only read entrust_no, this one writes it.
		if(packet != null){
			packet.addField("entrust_no");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_no",entrustNo);
		}		
	}
}
