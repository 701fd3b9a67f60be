/*
 * Checks before an order how much can be bought and whether the product suits the client, under
 * function 301. Setters write order fields such as account, code, direction, price and amount into
 * the request dataset, and the reply's enable_amount, elig_riskmatch_flag and account_code are
 * read from its current row. setFundAccount is overridden to fill exchange_type, so a market code
 * passed through it lands in that column. Without a dataset, setters do nothing and getters return
 * an empty string.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 可买数量及适当性查询（委托前检查），功能号 301。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class EntrustEligibilityRequest extends TradeRequest {

	public EntrustEligibilityRequest() {
		super(301);
	}

	public EntrustEligibilityRequest(byte[] data) {
		super(data);
		setFunctionId(301);
	}

	/**
	 * The block trade page (BlockTradeActivity) names the market so, as the request it replaced
	 * (StockEntrustRequest2) did: the exchange type, not an account.
	 */
	@Override
	public void setFundAccount(String exchangeType) {
		if (m_dsField != null)
			m_dsField.putValue("exchange_type", exchangeType);
	}

	public void setStockAccount(String stockAccount) {
		if (m_dsField != null)
			m_dsField.putValue("stock_account", stockAccount);
	}

	public void setStockCode(String stockCode) {
		if (m_dsField != null)
			m_dsField.putValue("stock_code", stockCode);
	}

	public void setEntrustProp(String entrustProp) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_prop", entrustProp);
	}

	public void setEntrustBs(String entrustBs) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_bs", entrustBs);
	}

	public void setEntrustPrice(String entrustPrice) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_price", entrustPrice);
	}

	public void setEntrustAmount(String entrustAmount) {
		if (m_dsField != null)
			m_dsField.putValue("entrust_amount", entrustAmount);
	}

	public void setConfirmFlag(String confirmFlag) {
		if (m_dsField != null)
			m_dsField.putValue("confirm_flag", confirmFlag);
	}

	public void setEligRiskmatchFlag(String eligRiskmatchFlag) {
		if (m_dsField != null)
			m_dsField.putValue("elig_riskmatch_flag", eligRiskmatchFlag);
	}

	public String getEnableAmount() {
		return m_dsField != null ? m_dsField.getString("enable_amount") : "";
	}

	public String getEligRiskmatchFlag() {
		return m_dsField != null ? m_dsField.getString("elig_riskmatch_flag") : "";
	}

	public void setBusinessFlag(String businessFlag) {
		// business_flag is written like the other order fields, with no check of its value.
		if (m_dsField != null)
			m_dsField.putValue("business_flag", businessFlag);
	}

	public String getAccountCode() {
		// This column is only read from the reply; no setter here writes account_code.
		return m_dsField != null ? m_dsField.getString("account_code") : "";
	}
}
