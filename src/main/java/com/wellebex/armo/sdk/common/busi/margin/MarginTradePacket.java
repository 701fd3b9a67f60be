/*
 * Binds trade requests to subsystem 112: the receive constructor sets it after parsing, and the
 * send constructor passes it to the parent.
 */
package com.wellebex.armo.sdk.common.busi.margin;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 融资融券共用的交易包（融资融券会话使用子系统 112），请求字段同 trade2/TradeRequest。
 */
public class MarginTradePacket extends TradeRequest {

	/**
	 * 接收包用的构造函数，设置子系统号 112
	 */
	public MarginTradePacket(byte[] dataBuff) {
		super(dataBuff);
		setSubSystemNo(112);
	}

	/**
	 * 构造函数，设置功能号（子系统号 112）
	 */
	public MarginTradePacket(int functionId) {
		super(112, functionId);
	}
}
