/*
 * Request for function 10312 built from three string values, prodta_no, prod_code and
 * entrust_balance, each handed to setInfoByParam under its key.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财申购（功能号 10312）。
 */
public class FinanceBankPurchase extends TradePacket {

	public FinanceBankPurchase() {
		super(10312);
	}

	public FinanceBankPurchase(byte[] data) {
		super(data);
		setFunctionId(10312);
	}

	public void setProdtaNo(String value) {
		setInfoByParam("prodta_no", value);
	}

	public void setProdCode(String value) {
		setInfoByParam("prod_code", value);
	}

	/**
	 * The balance is passed as a String like the other fields, so any number formatting is left to
	 * the caller.
	 */
	public void setEntrustBalance(String value) {
		setInfoByParam("entrust_balance", value);
	}
}
