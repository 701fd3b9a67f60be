/*
 * Request 28522 queries over a date span: exchange type, begin date and end date go into the
 * packet, and the fund account and client id are read back from it.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class DateRangeFundQuery extends TradeRequest{ 
	public DateRangeFundQuery() {
		super(28522);
	}
	
	/**设置 交易市场*/
	@Override
	public void setExchangeType(String sExchangeType){
		if(packet!=null) {
			packet.addField("exchange_type");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("exchange_type",sExchangeType);
		}
	}

	/**设置 开始日期*/
	public void setBeginDate(String sBeginDate){
		if(packet!=null) {
			packet.addField("begin_date");
			if(packet.getRowCount()==0) packet.appendRow();
			// Dates are written as plain strings with no format or order check, so a begin date
			// later than the end date is passed through unchanged.
			packet.setString("begin_date",sBeginDate);
		}
	}

	/**设置 结束日期*/
	public void setEndDate(String sEndDate){
		if(packet!=null) {
			packet.addField("end_date");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("end_date",sEndDate);
		}
	}

	/**获取 资金帐号*/
	@Override
	public String getFundAccount(){
		return packet!=null ? packet.getString("fund_account") : "";
	}

	/**获取 客户代码*/
	@Override
	public String getClientId(){
		return packet!=null ? packet.getString("client_id") : "";
	}
}
