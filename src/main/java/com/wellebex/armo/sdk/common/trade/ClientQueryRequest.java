/*
 * Function 28325 has no fields of its own, so only inherited TradeRequest members build it or read
 * it.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 融资融券授信额度查询，功能号 28325：应答行带 fin_max_quota、slo_max_quota 等额度字段。
 */
public class ClientQueryRequest extends TradeRequest {

	public ClientQueryRequest() {
		super(28325);
	}

	public ClientQueryRequest(byte[] data) {
		super(data);
		setFunctionId(28325);
	}
}
