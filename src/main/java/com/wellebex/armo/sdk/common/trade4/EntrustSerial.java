/*
 * Request 28518 takes exchange type, amount, entrust date and a serial number, and returns the
 * entrust number. The serial number is an input here, written into the packet by setSerialNo,
 * while the result is read from the entrust_no field.
 */
package com.wellebex.armo.sdk.common.trade4;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustSerial extends TradeRequest{ 
	public EntrustSerial() {
		super(28518);
	}

	public EntrustSerial( byte[] buff ) {
		super(buff);
		// Buffer-built instances get the number set explicitly after the superclass constructor,
		// keeping them equal to default-built ones.
		setFunctionId(28518);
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

	/**设置 流水号*/
	public void setSerialNo(String sSerialNo){
		if(packet!=null) {
			packet.addField("serial_no");
			if(packet.getRowCount()==0) packet.appendRow();
			packet.setString("serial_no",sSerialNo);
		}
	}

	/**获取 委托编号*/
	public String getEntrustNo(){
		return packet!=null ? packet.getString("entrust_no") : "";
	}
}
