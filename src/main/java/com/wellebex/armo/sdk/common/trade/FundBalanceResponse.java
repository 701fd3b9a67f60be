package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 融资融券资产查询，功能号 705。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class FundBalanceResponse extends TradeRequest {

	public FundBalanceResponse() {
		super(705);
	}

	public FundBalanceResponse(byte[] data) {
		super(data);
		setFunctionId(705);
	}

	public void setMoneyType(String moneyType) {
		if (m_dsField != null)
			m_dsField.putValue("money_type", moneyType);
	}

	public String getEnableBalance() {
		return m_dsField != null ? m_dsField.getString("enable_balance") : "";
	}

	public String getMarketValue() {
		return m_dsField != null ? m_dsField.getString("market_value") : "";
	}

	public String getFundAsset() {
		return m_dsField != null ? m_dsField.getString("fund_asset") : "";
	}

	public String getTotalDebit() {
		return m_dsField != null ? m_dsField.getString("total_debit") : "";
	}

	public String getUsedBailBalance() {
		return m_dsField != null ? m_dsField.getString("used_bail_balance") : "";
	}

	public String getEnableBailBalance() {
		return m_dsField != null ? m_dsField.getString("enable_bail_balance") : "";
	}

	public String getShortsellProfit() {
		return m_dsField != null ? m_dsField.getString("shortsell_profit") : "";
	}

	public String getSloProfit() {
		return m_dsField != null ? m_dsField.getString("slo_profit") : "";
	}

	public String getInterestDebit() {
		return m_dsField != null ? m_dsField.getString("interest_debit") : "";
	}

	public String getReceivedInterestAmount() {
		return m_dsField != null ? m_dsField.getString("received_interest_amount") : "";
	}
}
