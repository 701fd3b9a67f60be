/*
 * Request for function 10351 carrying only prod_code, set through setInfoByParam.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财份额查询（功能号 10351）。
 */
public class FinanceBankLotQuery extends TradePacket {

	public FinanceBankLotQuery() {
		super(10351);
	}

	public FinanceBankLotQuery(byte[] data) {
		super(data);
		// Runs after super(data), so a rebuilt packet keeps id 10351.
		setFunctionId(10351);
	}

	public void setProdCode(String value) {
		setInfoByParam("prod_code", value);
	}
}
