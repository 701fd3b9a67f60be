package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 获取参考利率请求对象
 */
public class RefRateRequest extends TradeRequest {
	
	public RefRateRequest(){
		// Builds an empty request with function id 9003.
		super(9003);
	}	
	
	public RefRateRequest(byte[] data){
		super(data);
		// Set after super(data) so the id is 9003 whatever the data carried.
		setFunctionId(9003);
	}
	
	/**
	 * sets the field "exchange_type"
	 * @param exchange_type "exchange_type"
	 */
	@Override
	public void setExchangeType(String exchange_type){
		if(packet != null){
			packet.addField("exchange_type");
			// Every setter here shares one row; appendRow runs only while the packet has none.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("exchange_type",exchange_type);
		}		
	}
	
	/**
	 * sets the field "ref_bs"
	 * @param ref_bs "ref_bs"
	 */
	public void setRefBs(String ref_bs){
		if(packet != null){
			packet.addField("ref_bs");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("ref_bs",ref_bs);
		}		
	}
	/**
	 * sets the field "ref_term"
	 * @param ref_term "ref_term"
	 */
	public void setRefTerm(String ref_term){
		if(packet != null){
			packet.addField("ref_term");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("ref_term",ref_term);
		}		
	}
	/**
	 * sets the field "ref_type"
	 * @param ref_type "ref_type"
	 */
	public void setRefType(String ref_type){
		if(packet != null){
			packet.addField("ref_type");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("ref_type",ref_type);
		}		
	}
	/**
	 * gets the field "ref_rate"
	 * @return "ref_rate"
	 */
	public String getRefRate(){
		// Returns an empty string rather than null when no packet exists.
		return ((packet!=null)?packet.getString("ref_rate"):"");
	}
	/**
	 * sets the field "stock_code"
	 * @param stock_code "stock_code"
	 */
	public void setStockCode(String stock_code){
		// This setter follows the getter but still writes into the same single row.
		if(packet != null){
			packet.addField("stock_code");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("stock_code",stock_code);
		}		
	}
}
