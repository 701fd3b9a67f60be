package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 展期请求对象（含展期日期与展期原因）
 */
public class PreendRequest extends TradeRequest {

	/**
	 * Builds an empty request with function id 9053, one below the contract request's 9054.
	 */
	public PreendRequest() {
		super(9053);
	}	

	public PreendRequest(byte[] data){
		super(data);
		// Applied after super(data) so the id is 9053 even if the data carried another.
		setFunctionId(9053);
	}
	
	/**
	 * sets the field "exchange_type"
	 * @param exchange_type "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type){
		// Without a packet nothing is stored and no error is raised.
		if(packet != null){
			packet.addField("exchange_type");
			// The first setter called creates the one row; later setters find a row and skip
			// appendRow.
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
		// Returns an empty string, not null, when no packet exists.
		return ((packet!=null)?packet.getString("entrust_no"):"");
	}
	/**
	 * sets the field "preend_date"
	 * @param preendDate "preend_date"
	 */
	public void setPreendDate(String preendDate){
		if(packet != null){
			// The packet is keyed by this snake-case string, not by the camel-case parameter name.
			packet.addField("preend_date");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("preend_date",preendDate);
		}		
	}
	/**
	 * sets the field "preend_reason"
	 * @param preendReason "preend_reason"
	 */
	public void setPreendReason(String preendReason){
		if(packet != null){
			packet.addField("preend_reason");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("preend_reason",preendReason);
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
