/*
 * Request 28515 carries only input fields, exchange type plus a begin and end date, and defines no
 * result getters of its own.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class DateRangeQuery extends TradeRequest{ 
	public DateRangeQuery() {
		super(28515);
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

	/**设置 起始日期*/
	public void setBeginDate(String sBeginDate){
		if(packet!=null) {
			packet.addField("begin_date");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("begin_date",sBeginDate);
		}
	}

	/**设置 结束日期*/
	public void setEndDate(String sEndDate){
		if(packet!=null) {
			packet.addField("end_date");
			// The end date, like the begin date, lands in the row appended by whichever setter ran
			// first on an empty packet.
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("end_date",sEndDate);
		}
	}
}
