package com.wellebex.armo.sdk.common.request2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 按日期区间查询的请求对象（返回资金账号）
 */
public class FundDateRangeQuery extends TradeRequest {
	
	public FundDateRangeQuery(){
		// Only an empty constructor exists, so the id is always 9092.
		super(9092);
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
	 * sets the field "begin_date"
	 * @param begin_date "begin_date"
	 */
	public void setBeginDate(String begin_date){
		if(packet != null){
			packet.addField("begin_date");
			// A row is appended only on the first field, and the dates go in unchecked.
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("begin_date",begin_date);
		}		
	}
	 /**
	  * sets the field "end_date"
	  * @param end_date "end_date"
	  */
	public void setEndDate(String end_date){
		if(packet != null){
			packet.addField("end_date");
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setValue("end_date",end_date);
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
