/*
 * Request 28521 sets up a scheduled order: exchange type, amount, entrust date, scheduled date,
 * schedule type, serial number and stock account are written as packet fields. The serial number
 * has both a setter and a getter on the same serial_no field, so getSerialNo reads the field that
 * setSerialNo writes.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class PreEntrust extends TradeRequest{ 
	public PreEntrust() {
		super(28521);
	}

	public PreEntrust( byte[] buff ) {
		super(buff);
		setFunctionId(28521);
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

	/**设置 委托金额*/
	public void setEntrustBalance(String sEntrustBalance){
		if(packet!=null) {
			packet.addField("entrust_balance");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("entrust_balance",sEntrustBalance);
		}
	}

	/**设置 委托日期*/
	public void setEntrustDate(String sEntrustDate){
		if(packet!=null) {
			packet.addField("entrust_date");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("entrust_date",sEntrustDate);
		}
	}

	/**设置 预约日期*/
	public void setPreDate(String sPreDate){
		if(packet!=null) {
			packet.addField("pre_date");
			if(packet.getRowCount()==0) packet.appendRow();
			// The scheduled date is kept apart from entrust_date; both are free strings with no
			// check that one precedes the other.
			packet.setString("pre_date",sPreDate);
		}
	}

	/**获取 流水号*/
	public String getSerialNo(){
		return packet!=null ? packet.getString("serial_no") : "";
	}

	/**设置 预约类型*/
	public void setQrpPreType(String sQrpPreType){
		if(packet!=null) {
			packet.addField("qrp_pre_type");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("qrp_pre_type",sQrpPreType);
		}
	}

	/**设置 流水号*/
	public void setSerialNo(String sSerialNo){
		if(packet!=null) {
			packet.addField("serial_no");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("serial_no",sSerialNo);
		}
	}

	/**设置 股票账号*/
	public void setStockAccount(String sStockAccount){
		if(packet!=null) {
			packet.addField("stock_account");
			if(packet.getRowCount()==0) packet.appendRow();
			// If the packet is null this setter, like the rest, drops the value without error.
			packet.setString("stock_account",sStockAccount);
		}
	}
}
