/*
 * Function 403: getIncomeBalance reads income_balance from m_dsField and returns an empty string
 * when m_dsField is null.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 持仓查询（带参考盈亏），功能号 403。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class IncomeBalanceRequest extends TradeRequest {

	public IncomeBalanceRequest() {
		super(403);
	}

	/**
	 * Sets 403 after TradeRequest has taken the bytes.
	 */
	public IncomeBalanceRequest(byte[] data) {
		super(data);
		setFunctionId(403);
	}

	public String getIncomeBalance() {
		return m_dsField != null ? m_dsField.getString("income_balance") : "";
	}
}
