package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * cbpconfer 申请请求对象
 */
public class CbpConferRequest extends TradeRequest {

	public CbpConferRequest() {
		// Builds an empty request with function id 9051.
		super(9051);
	}	

	public CbpConferRequest(byte[] data){
		super(data);
		// Applied after super(data) so the id ends as 9051, matching the empty constructor.
		setFunctionId(9051);
	}
	
	/**
	 * sets the field "exchange_type"
	 * @param exchange_type "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type){
		if(packet != null){
			packet.addField("exchange_type");
			// The first setter creates the one row, and later setters reuse it.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type",exchange_type);
		}		
	}
	
	/**
	 * sets the field "cbpconfer_id"
	 * @param cbpconfer_id "cbpconfer_id"
	 */
	public void setCbpconferId(String cbpconfer_id){
		if(packet != null){
			packet.addField("cbpconfer_id");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("cbpconfer_id",cbpconfer_id);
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
	 * sets the field "ref_rate"
	 * @param refRate "ref_rate"
	 */
	public void setRefRate(String refRate){
		// The rate is stored as the string given, with no parsing or range check.
		if(packet != null){
			packet.addField("ref_rate");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("ref_rate",refRate);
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
	 * sets the field "ref_term"
	 * @param refTerm "ref_term"
	 */
	public void setRefTerm(String refTerm){
		if(packet != null){
			packet.addField("ref_term");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("ref_term",refTerm);
		}		
	}
	
	/**
	 * sets the field "stock_account"
	 * @param stock_account "stock_account"
	 */
	public void setStockAccount(String stock_account){
		// Without a packet the value is dropped without error.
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
}
