package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 可用数量查询请求对象
 */
public class EnableAmountQuery extends TradeRequest {

	public EnableAmountQuery(){
		// Builds an empty request with function id 9050.
		super(9050);
	}	

	public EnableAmountQuery(byte[] data){
		super(data);
		// Reapplies 9050 after super(data) so both constructors give the same id.
		setFunctionId(9050);
	}
	
	/**
	 * sets the field "exchange_type"
	 * @param exchange_type "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type){
		if(packet != null){
			packet.addField("exchange_type");
			// Appends a row only when the packet is empty, keeping later fields in that same row.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type",exchange_type);
		}		
	}
	
	/**
	 * sets the field "stock_account"
	 * @param stock_account "stock_account"
	 */
	public void setStockAccount(String stock_account){
		if(packet != null){
			packet.addField("stock_account");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("stock_account",stock_account);
		}		
	}
	
	
	/**
	 * sets the field "stock_code"
	 * @param stock_code "stock_code"
	 */
	public void setStockCode(String stock_code){
		if(packet != null){
			packet.addField("stock_code");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("stock_code",stock_code);
		}		
	}
		
	/**
	 * gets the field "enable_amount"
	 * @return "enable_amount"
	 */
	public String getEnableAmount(){
		// Returns an empty string, not null, without a packet.
		return ((packet!=null)?packet.getString("enable_amount"):"");
	}
}
