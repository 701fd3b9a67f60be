/*
 * Request 28512 filters by exchange type, processing status and query type, then returns the fund
 * account and client id from the packet.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class DealStatusQuery extends TradeRequest{ 
	public DealStatusQuery() {
		super(28512);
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

	/**设置 处理状态*/
	public void setDealStatus(String sDealStatus){
		if(packet!=null) {
			packet.addField("deal_status");
			if(packet.getRowCount()==0) packet.appendRow();
			// Status and query type are free-form strings here; this class does not check which
			// values are accepted.
			packet.setString("deal_status",sDealStatus);
		}
	}

	/**设置 查询类型*/
	public void setQueryType(String sQueryType){
		if(packet!=null) {
			packet.addField("query_type");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("query_type",sQueryType);
		}
	}

	/**获取 资金帐号*/
	@Override
	public String getFundAccount(){
		// Returns an empty string when packet is null, otherwise the packet's value for the fund
		// account.
		return packet!=null ? packet.getString("fund_account") : "";
	}

	/**获取 客户代码*/
	@Override
	public String getClientId(){
		return packet!=null ? packet.getString("client_id") : "";
	}
}
