/*
 * Request for function 10314 with prodta_no, prod_code and allot_no, each handed to
 * setInfoByParam. Unlike 10312, it has no entrust_balance.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财撤单（功能号 10314）。
 */
public class FinanceBankWithdraw extends TradePacket {

	public FinanceBankWithdraw() {
		super(10314);
	}

	public FinanceBankWithdraw(byte[] data) {
		super(data);
		// Runs after super(data), so the id is always 10314.
		setFunctionId(10314);
	}

	public void setProdtaNo(String value) {
		setInfoByParam("prodta_no", value);
	}

	public void setProdCode(String value) {
		setInfoByParam("prod_code", value);
	}

	public void setAllotNo(String value) {
		setInfoByParam("allot_no", value);
	}
}
