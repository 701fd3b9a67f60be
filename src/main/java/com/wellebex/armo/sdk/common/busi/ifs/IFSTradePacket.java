/*
 * Binds trade requests to subsystem 103: the receive constructor sets it after the parent reads
 * the buffer, and the send constructor passes it to the parent.
 */
package com.wellebex.armo.sdk.common.busi.ifs;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 理财（IFS）共用的交易包，走交易子系统 103，请求字段同 trade2/TradeRequest。
 */
public class IFSTradePacket extends TradeRequest {

	/**
	 * 接收包用的构造函数，设置子系统号 103
	 */
	public IFSTradePacket(byte[] dataBuff) {
		super(dataBuff);
		setSubSystemNo(103);
	}

	/**
	 * 构造函数，设置功能号（子系统号 103）
	 */
	public IFSTradePacket(int functionId) {
		super(103, functionId);
	}
}
