/*
 * Request for function 10300. The caller sets prod_code, and the two getters read econtract_flag
 * and econtract_content back through getInfoByParam.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 银行理财产品代码查询（功能号 10300），与证券理财 10400 同一结构。
 */
public class FinanceBankCodeQuery extends TradePacket {

	public FinanceBankCodeQuery() {
		super(10300);
	}

	public FinanceBankCodeQuery(byte[] data) {
		super(data);
		// Set after super(data), so the id is always 10300.
		setFunctionId(10300);
	}

	public void setProdCode(String value) {
		setInfoByParam("prod_code", value);
	}

	public String getEcontractFlag() {
		return getInfoByParam("econtract_flag");
	}

	/**
	 * 电子合同内容
	 */
	public String getEcontractContent() {
		return getInfoByParam("econtract_content");
	}
}
