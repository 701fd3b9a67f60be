/*
 * Sets function number 500 directly on a new request and after parsing on a received one. All
 * fields go through TradePacket.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银证转账（功能号 500），普通账户；信用账户用 MarginBankTransferPacket。
 */
public class TransferPacket extends TradePacket {

	public TransferPacket() {
		super(500);
	}

	public TransferPacket(byte[] data) {
		super(data);
		setFunctionId(500);
	}
}
