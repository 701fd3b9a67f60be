/*
 * Builds the function 1508 available-funds query: money type goes in, and enable_balance and
 * client_risk are read back, each as an empty string when there is no packet.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 可用资金查询 ,查询结果返回可用资金和客户风险度
 * 
 */
public class EnableBalanceQuery extends BaseTradeRequest {
	
	public EnableBalanceQuery() {
		super(1508);
	}
	
	public EnableBalanceQuery(byte[] buffer) {
		super(buffer);
		setFunctionId(1508);
	}
	
	/**
	 * 设置“币种”域的值
	 * 
	 * @param money_type
	 */
	public void setMoneyType(String money_type) {
		if (packet != null) {
			packet.locate("money_type");
			if (packet.count() == 0) {
				packet.addRecord();
			}
			packet.setValue("money_type", money_type);
		}
	}
	
	/**
	 * 获取“可用资金”域的值
	 * 
	 * @return
	 */
	public String getEnableBalance() {
		// The balance is returned as the raw String from the packet; no numeric conversion happens
		// here.
		if (packet != null) {
			return packet.getValue("enable_balance");
		}
		return "";
	}
	
	/**
	 * 获取“客户风险度”域的值
	 * 
	 * @return
	 */
	public String getClientRisk() {
		if (packet != null) {
			return packet.getValue("client_risk");
		}
		return "";
	}
	
}
