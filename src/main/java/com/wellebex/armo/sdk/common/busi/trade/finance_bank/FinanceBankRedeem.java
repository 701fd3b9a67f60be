/*
 * Request for function 10313 with four values, prodta_no, prod_code, amount and allot_no, each
 * passed to setInfoByParam under that key.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财赎回（功能号 10313）。
 */
public class FinanceBankRedeem extends TradePacket {

	public FinanceBankRedeem() {
		super(10313);
	}

	public FinanceBankRedeem(byte[] data) {
		super(data);
		// Applied after super(data), so the id is 10313 whatever the bytes carried.
		setFunctionId(10313);
	}

	public void setProdtaNo(String value) {
		setInfoByParam("prodta_no", value);
	}

	public void setProdCode(String value) {
		setInfoByParam("prod_code", value);
	}

	public void setAmount(String value) {
		setInfoByParam("amount", value);
	}

	public void setAllotNo(String value) {
		setInfoByParam("allot_no", value);
	}
}
