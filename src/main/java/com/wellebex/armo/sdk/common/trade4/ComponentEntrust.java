/*
 * Request 28517 places an order for a component: the caller sets exchange type, component code,
 * amount, stock account and stock code, and afterwards reads the end date and entrust number from
 * the packet. Setters and getters share the packet, so reading end_date or entrust_no returns
 * whatever the packet holds under those names at the time of the call.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ComponentEntrust extends TradeRequest{ 
	public ComponentEntrust() {
		super(28517);
	}

	public ComponentEntrust( byte[] buff ) {
		super(buff);
		setFunctionId(28517);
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

	/**设置 成分代码*/
	public void setComponentCode(String sComponentCode){
		if(packet!=null) {
			packet.addField("component_code");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("component_code",sComponentCode);
		}
	}

	/**设置 委托金额*/
	public void setEntrustBalance(String sEntrustBalance){
		if(packet!=null) {
			packet.addField("entrust_balance");
			if(packet.getRowCount()==0) packet.appendRow();
			// The amount is stored as text exactly as given; no rounding or range check happens
			// here.
			packet.setString("entrust_balance",sEntrustBalance);
		}
	}

	/**设置 股东代码*/
	public void setStockAccount(String sStockAccount){
		if(packet!=null) {
			packet.addField("stock_account");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("stock_account",sStockAccount);
		}
	}

	/**获取 结束日期*/
	public String getEndDate(){
		return packet!=null ? packet.getString("end_date") : "";
	}

	/**设置 证券代码*/
	public void setStockCode(String sStockCode){
		if(packet!=null) {
			packet.addField("stock_code");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("stock_code",sStockCode);
		}
	}

	/**获取 委托编号*/
	public String getEntrustNo(){
		return packet!=null ? packet.getString("entrust_no") : "";
	}
}
