/*
 * Request 28513 takes an action flag and an amount and returns the serial number from the packet;
 * unlike most other requests in this package it sets no exchange type itself.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustAction extends TradeRequest{ 
	public EntrustAction() {
		super(28513);
	}

	public EntrustAction( byte[] buff ) {
		super(buff);
		setFunctionId(28513);
	}
	
	/**设置 操作标志*/
	public void setActionIn(String sActionIn){
		if(packet!=null) {
			packet.addField("action_in");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("action_in",sActionIn);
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

	/**获取 流水号*/
	public String getSerialNo(){
		// Falls back to an empty string when there is no packet, the same default every getter
		// here uses.
		return packet!=null ? packet.getString("serial_no") : "";
	}
}
