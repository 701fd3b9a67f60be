package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 资金账号查询请求对象
 */
public class FundAccountRequest extends TradeRequest {
	
	public FundAccountRequest(){
		// Only an empty constructor exists, so the id is always 9057.
		super(9057);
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
	 * gets the field "fund_account"
	 * @return "fund_account"
	 */
	@Override
	public String getFundAccount(){
		// Reads the packet directly and returns an empty string when there is none.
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
