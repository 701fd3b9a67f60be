package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 带 action_in 条件的请求对象
 */
public class ActionInRequest extends TradeRequest {
	
	public ActionInRequest(){
		// Only an empty constructor exists here, so the id is always 9055.
		super(9055);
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
	 * sets the field "action_in"
	 * @param action_in "action_in"
	 */
	public void setActionIn(String action_in){
		if(packet != null){
			packet.addField("action_in");
			// Appends a row only if none exists yet, so action_in and exchange_type share one row.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("action_in",action_in);
		}		
	}
	/**
	 * gets the field "fund_account"
	 * @return "fund_account"
	 */
	@Override
	public String getFundAccount(){
		// Returns an empty string when there is no packet.
		return ((packet!=null)?packet.getString("fund_account"):"");
	}
	/**
	 * gets the field "client_id"
	 * @return "client_id"
	 */
	@Override
	public String getClientId(){
		return ((packet!=null)?packet.getString("client_id"):"");
	}
}
