/*
 * Builds the 405 fund query and reads its answer. setMoneyType writes into the request dataset,
 * and the balance getters read named columns of the current row, returning an empty string when
 * there is no dataset. When a received reply carries the titled dataset name, the constructor
 * moves past its title rows, so the getters read the first data row straight away.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.QueryResponse;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 资金查询，功能号 405。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class AssetBalanceRequest extends TradeRequest {

	public AssetBalanceRequest() {
		super(405);
	}

	public AssetBalanceRequest(byte[] data) {
		super(data);
		setFunctionId(405);
		// the reply to a query (queryFundAsset sends 405 as one) opens with its two title rows
		if (m_dsField != null && QueryResponse.TITLED.equals(m_dsField.getDatasetName())) {
			moveTo(2);
		}
	}

	public void setMoneyType(String moneyType) {
		// Without a dataset the value is dropped with no error.
		if (m_dsField != null)
			m_dsField.putValue("money_type", moneyType);
	}

	public String getMoneyType() {
		return m_dsField != null ? m_dsField.getString("money_type") : "";
	}

	public String getEnableBalance() {
		return m_dsField != null ? m_dsField.getString("enable_balance") : "";
	}

	public String getFetchBalance() {
		return m_dsField != null ? m_dsField.getString("fetch_balance") : "";
	}

	public String getAssetBalance() {
		return m_dsField != null ? m_dsField.getString("asset_balance") : "";
	}

	public String getMarketValue() {
		return m_dsField != null ? m_dsField.getString("market_value") : "";
	}
}
