/*
 * Builds the function 1510 futures contract query: exchange type and contract code are written
 * into the packet, and exchange type and price step are read back, each as an empty string without
 * a packet.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 期货合约信息查询 ,按交易所类型和合约代码查询
 * 
 */
public class FutuContractQuery extends BaseTradeRequest {
	
	public FutuContractQuery() {
		super(1510);
	}
	
	public FutuContractQuery(byte[] buffer) {
		super(buffer);
		setFunctionId(1510);
	}
	
	/**
	 * 设置“交易所类型”域的值
	 * 
	 * @param futu_exch_type
	 */
	public void setFutuExchType(String futu_exch_type) {
		// Adds a record when count() returns 0, then writes the exchange type.
		if (packet != null) {
			packet.locate("futu_exch_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("futu_exch_type", futu_exch_type);
		}
	}
	
	/**
	 * 设置“合约代码”域的值
	 * 
	 * @param contract_code
	 */
	public void setContractCode(String contract_code) {
		if (packet != null) {
			packet.locate("contract_code");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("contract_code", contract_code);
		}
	}
	
	/**
	 * 获取“交易所类型”域的值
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
	 * 获取“价格步长”域的值
	 * 
	 * @return
	 */
	public String getFutuPriceStep() {
		// The price step is returned as the packet's raw String.
		if (packet != null) {
			return packet.getValue("futu_price_step");
		}
		return "";
	}
	
}
