/*
 * Wraps function 28017 with a no-argument constructor and one reader for error_info, which returns
 * an empty string without a packet.
 */
package com.wellebex.armo.sdk.common.account.trade;

/**
 * 功能号28017，只读取提示信息
 * 
 */
public class FuturesStatusResponse extends BaseTradeRequest {
	
	public FuturesStatusResponse() {
		super(28017);
	}
	
	/**
	 * 获取“提示信息”域的值
	 * 
	 * @return
	 */
	@Override
	public String getErrorInfo() {
		if (packet != null) {
			return packet.getValue("error_info");
		}
		return "";
	}
	
}
