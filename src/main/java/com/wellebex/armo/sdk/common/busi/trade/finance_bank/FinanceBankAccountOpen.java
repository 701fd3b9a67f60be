/*
 * Request for function 10320 that carries one value, prodta_no, passed through setInfoByParam.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财账户开户（功能号 10320）。
 */
public class FinanceBankAccountOpen extends TradePacket {

	public FinanceBankAccountOpen() {
		super(10320);
	}

	public FinanceBankAccountOpen(byte[] data) {
		super(data);
		// Applied after super(data), fixing the id at 10320.
		setFunctionId(10320);
	}

	public void setProdtaNo(String value) {
		setInfoByParam("prodta_no", value);
	}
}
