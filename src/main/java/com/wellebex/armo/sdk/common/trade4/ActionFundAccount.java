/*
 * Wraps request 28519: the caller fills in exchange type and action flag as packet fields, then
 * reads fund account and client id from the same packet.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ActionFundAccount extends TradeRequest{ 
	public ActionFundAccount() {
		super(28519);
	}
	
	/**设置 交易市场*/
	@Override
	public void setExchangeType(String sExchangeType){
		if(packet!=null) {
			packet.addField("exchange_type");
			// Only the first field set on an empty packet appends a row; later setters see a
			// non-zero row count and write into that existing row.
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
		return packet!=null ? packet.getString("fund_account") : "";
	}

	/**获取 客户代码*/
	@Override
	public String getClientId(){
		return packet!=null ? packet.getString("client_id") : "";
	}
}
