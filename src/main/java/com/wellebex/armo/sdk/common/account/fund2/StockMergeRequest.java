/*
 * Query of the amounts available to split and to merge a fund, function 7610: the setters fill
 * fund_code, exchange_type and stock_account, and the two getters read split_amount and
 * merge_amount as strings.
 */
package com.wellebex.armo.sdk.common.account.fund2;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 基金分拆合并可用数量查询，功能号 7610。
 */
public class StockMergeRequest extends TradeRequest {

	public StockMergeRequest() {
		super(7610);
	}

	public StockMergeRequest(byte[] data) {
		super(data);
		setFunctionId(7610);
	}

	public void setFundCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("fund_code", value);
	}

	/**
	 * The market code goes in the exchange_type field.
	 */
	public void setMarketCode(String value) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", value);
	}

	public void setSecuAccount(String value) {
		if (m_dsField != null)
			m_dsField.putValue("stock_account", value);
	}

	public String getSplitAmount() {
		return m_dsField != null ? m_dsField.getString("split_amount") : "";
	}

	public String getMergeAmount() {
		return m_dsField != null ? m_dsField.getString("merge_amount") : "";
	}
}
