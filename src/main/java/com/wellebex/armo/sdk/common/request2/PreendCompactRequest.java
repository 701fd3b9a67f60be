package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 展期请求对象（含展期标志与对方合约编号）
 */
public class PreendCompactRequest extends TradeRequest{
	
	/**
	 * Builds an empty request with function id 9054; each setter below adds its own field to the
	 * packet.
	 */
	public PreendCompactRequest(){
		super(9054);
	}	

	public PreendCompactRequest(byte[] data){
		super(data);
		// Set after super(data) so the object ends with function id 9054 whatever the data held,
		// the same id the empty constructor uses.
		setFunctionId(9054);
	}
	
	/**
	 * sets the field "exchange_type"
	 * @param exchange_type "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type){
		// With no packet the value is dropped without error.
		if(packet != null){
			packet.addField("exchange_type");
			// A row is appended only while the packet has none, so later setter calls never add a
			// second row.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type",exchange_type);
		}		
	}
	
	/**
	 * sets the field "compact_id"
	 * @param compact_id "compact_id"
	 */
	public void setCompactId(String compact_id){
		if(packet != null){
			packet.addField("compact_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("compact_id",compact_id);
		}		
	}
	
	
	/**
	 * sets the field "entrust_amount"
	 * @param entrust_amount "entrust_amount"
	 */
	public void setEntrustAmount(String entrust_amount){
		if(packet != null){
			packet.addField("entrust_amount");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("entrust_amount",entrust_amount);
		}		
	}
	/**
	 * sets the field "init_date"
	 * @param init_date "init_date"
	 */
	public void setInitDate(String init_date){
		if(packet != null){
			packet.addField("init_date");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("init_date",init_date);
		}		
	}
	/**
	 * gets the field "entrust_no"
	 * @return "entrust_no"
	 */
	public String getEntrustNo(){
		// Returns an empty string rather than null when there is no packet.
		return ((packet!=null)?packet.getString("entrust_no"):"");
	}
	/**
	 * sets the field "oppcsfc_compact_id"
	 * @param oppcsfcCompactId "oppcsfc_compact_id"
	 */
	public void setOppcsfcCompactId(String oppcsfcCompactId){
		if(packet != null){
			packet.addField("oppcsfc_compact_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("oppcsfc_compact_id",oppcsfcCompactId);
		}		
	}
	/**
	 * sets the field "preend_flag"
	 * @param preend_flag "preend_flag"
	 */
	public void setPreendFlag(String preend_flag){
		if(packet != null){
			packet.addField("preend_flag");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("preend_flag",preend_flag);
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
}
