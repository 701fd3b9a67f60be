/*
 * Base for the option packets that fixes subsystem 103 in both constructors. A new request passes
 * it to the superclass, and a packet wrapping received bytes sets it after parsing.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 个股期权共用的交易包，走交易子系统 103，请求字段同 trade2/TradeRequest。
 */
public class OptionTradePacket extends TradeRequest {

	/**
	 * 接收包用的构造函数，设置子系统号 103
	 */
	public OptionTradePacket(byte[] dataBuff) {
		super(dataBuff);
		setSubSystemNo(103);
	}

	/**
	 * 构造函数，设置功能号（子系统号 103）
	 */
	public OptionTradePacket(int functionId) {
		super(103, functionId);
	}
}
