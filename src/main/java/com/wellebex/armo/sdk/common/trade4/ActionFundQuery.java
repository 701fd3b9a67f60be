/*
 * Wraps request 28520, taking exchange type and action flag as packet fields and exposing only the
 * fund account as a result.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ActionFundQuery extends TradeRequest{ 
	public ActionFundQuery() {
		super(28520);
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

	/**设置 操作标志*/
	public void setActionIn(String sActionIn){
		if(packet!=null) {
			packet.addField("action_in");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("action_in",sActionIn);
		}
	}

	/**获取 资金帐号*/
	@Override
	public String getFundAccount(){
		// An absent packet gives an empty string rather than an exception.
		return packet!=null ? packet.getString("fund_account") : "";
	}
}
