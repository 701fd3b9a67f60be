/*
 * Builds the function 1500 position query: a position string is written into the packet, and seat
 * number, exchange type, futures account and main flag are read back, each as an empty string
 * without a packet.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 持仓查询 <br>
 * 
 * 返回字段： seat_no, futu_exch_type, futures_account, main_flag <br>
 * 
 */
public class PositionRequest extends BaseTradeRequest {
	
	public PositionRequest() {
		super(1500);
	}
	
	public PositionRequest(byte[] buffer) {
		super(buffer);
		setFunctionId(1500);
	}
	
	/**
	 * 设置“定位串”域的值
	 * 
	 * @param position_str
	 */
	public void setPositionStr(String position_str) {
		// Adds a record when count() returns 0, then stores the position string.
		if (packet != null) {
			packet.locate("position_str");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("position_str", position_str);
		}
	}
	
	/**
	 * 获取“席位号”域的值
	 * 
	 * @return
	 */
	public String getSeatNo() {
		// The four readers below return packet.getValue for their field, or an empty string when
		// there is no packet.
		if (packet != null) {
			return packet.getValue("seat_no");
		}
		return "";
	}
	
	/**
	 * 获取“期货交易所类型”域的值
	 * 
	 * @return
	 */
	public String getFutuExchType() {
		if (packet != null) {
			return packet.getValue("futu_exch_type");
		}
		return "";
	}
	
	/**
	 * 获取“期货资金账号”域的值
	 * 
	 * @return
	 */
	public String getFuturesAccount() {
		if (packet != null) {
			return packet.getValue("futures_account");
		}
		return "";
	}
	
	/**
	 * 获取“主次标志”域的值
	 * 
	 * @return
	 */
	public String getMainFlag() {
		if (packet != null) {
			return packet.getValue("main_flag");
		}
		return "";
	}
	
}
