/*
 * Request for function 7425 with no setters or getters of its own; its two constructors only fix
 * the function id.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 客户风险等级设置，功能号 7425：请求带 client_risklevel，应答带 client_risklevel 与 client_risklevel_name。
 */
public class ClientRiskLevelPacket extends TradeRequest {

	public ClientRiskLevelPacket() {
		super(7425);
	}

	public ClientRiskLevelPacket(byte[] data) {
		super(data);
		setFunctionId(7425);
	}
}
