/*
 * Request for function 10311 with prodta_no, prod_code and entrust_balance set through
 * setInfoByParam; it takes the same fields as the 10312 request.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财认购（功能号 10311）。
 */
public class FinanceBankSubscription extends TradePacket {

	public FinanceBankSubscription() {
		super(10311);
	}

	public FinanceBankSubscription(byte[] data) {
		super(data);
		// Set after super(data), fixing the id at 10311.
		setFunctionId(10311);
	}

	public void setProdtaNo(String value) {
		setInfoByParam("prodta_no", value);
	}

	public void setProdCode(String value) {
		setInfoByParam("prod_code", value);
	}

	public void setEntrustBalance(String value) {
		setInfoByParam("entrust_balance", value);
	}
}
