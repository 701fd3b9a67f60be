package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 交易市场请求对象
 */
public class ExchangeTypeRequest extends TradeRequest {
	
	public ExchangeTypeRequest(){
		// Only an empty constructor exists, so the id is always 28364.
		super(28364);
	}	
	
	/**
	 * sets the field "exchange_type"
	 * @param exchange_type "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type){
		if(packet != null){
			packet.addField("exchange_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type",exchange_type);
		}		
	}
	
	/**
	 * gets the field "client_id"
	 * @return "client_id"
	 */
	@Override
	public String getClientId(){
		// Returns an empty string when there is no packet.
		return ((packet!=null)?packet.getString("client_id"):"");
	}
}
