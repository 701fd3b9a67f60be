/*
 * Serves function 705 in both directions: setMoneyType writes money_type into the inherited
 * dataset m_dsField, and the getters read named fields back from that same m_dsField. Each getter
 * passes one fixed key to getString and returns an empty string when m_dsField is null, so that
 * case never returns null. getParameter covers keys with no named getter, and getRecordSet hands
 * out the dataset itself.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.t2sdk.common.share.dataset.DefaultDataset;

/**
 * 融资融券资产查询，功能号 705。字段名即方法名的下划线写法（setStockCode 写 stock_code）。
 */
public class FundBalanceResponse extends TradeRequest {

	/**
	 * Starts an outgoing 705 request with no fields written yet.
	 */
	public FundBalanceResponse() {
		super(705);
	}

	/**
	 * Calls super(data) first and sets 705 after it, so the function id is the last thing set.
	 */
	public FundBalanceResponse(byte[] data) {
		super(data);
		setFunctionId(705);
	}

	/**
	 * The only request field; the write is skipped silently when m_dsField is null, so a value set
	 * before the dataset exists is lost.
	 */
	public void setMoneyType(String moneyType) {
		if (m_dsField != null)
			m_dsField.putValue("money_type", moneyType);
	}

	/**
	 * The getters return getString's result as is, with no conversion to a number, so amounts and
	 * ratios stay strings for the caller to parse.
	 */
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

	public String getFinCompactFare() {
		return m_dsField != null ? m_dsField.getString("fin_compact_fare") : "";
	}

	public String getEnableReturnBalance() {
		return m_dsField != null ? m_dsField.getString("enable_return_balance") : "";
	}

	public String getFinanceDebit() {
		return m_dsField != null ? m_dsField.getString("finance_debit") : "";
	}

	public String getFinCompactInterest() {
		return m_dsField != null ? m_dsField.getString("fin_compact_interest") : "";
	}

	public String getFinInterest() {
		return m_dsField != null ? m_dsField.getString("fin_interest") : "";
	}

	public String getAssureEnbuyBalance() {
		return m_dsField != null ? m_dsField.getString("assure_enbuy_balance") : "";
	}

	public String getCashAsset() {
		return m_dsField != null ? m_dsField.getString("cash_asset") : "";
	}

	public String getSpecialChargeInterest() {
		return m_dsField != null ? m_dsField.getString("special_charge_interest") : "";
	}

	public String getInterestAmount() {
		return m_dsField != null ? m_dsField.getString("interest_amount") : "";
	}

	public String getFinFare() {
		return m_dsField != null ? m_dsField.getString("fin_fare") : "";
	}

	/**
	 * acc_assure_ratio and assure_ratio, read below, are separate keys, and each getter reads only
	 * its own.
	 */
	public String getAccAssureRatio() {
		return m_dsField != null ? m_dsField.getString("acc_assure_ratio") : "";
	}

	public String getSloEnrepaidBalance() {
		return m_dsField != null ? m_dsField.getString("slo_enrepaid_balance") : "";
	}

	public String getFinEnbuyBalance() {
		return m_dsField != null ? m_dsField.getString("fin_enbuy_balance") : "";
	}

	public String getCreditBalance() {
		return m_dsField != null ? m_dsField.getString("credit_balance") : "";
	}

	public String getAssureRatio() {
		return m_dsField != null ? m_dsField.getString("assure_ratio") : "";
	}

	public String getBuySloRepayBalance() {
		return m_dsField != null ? m_dsField.getString("buy_slo_repay_balance") : "";
	}

	public String getFinEnableBalance() {
		return m_dsField != null ? m_dsField.getString("fin_enable_balance") : "";
	}

	/**
	 * fin_debit, finance_debit and fin_debit_amount are three separate keys read by three getters,
	 * with no link between them here.
	 */
	public String getFinDebit() {
		return m_dsField != null ? m_dsField.getString("fin_debit") : "";
	}

	public String getSloDebit() {
		return m_dsField != null ? m_dsField.getString("slo_debit") : "";
	}

	public String getFinFareDebit() {
		return m_dsField != null ? m_dsField.getString("fin_fare_debit") : "";
	}

	public String getSloFareDebit() {
		return m_dsField != null ? m_dsField.getString("slo_fare_debit") : "";
	}

	public String getSloInterest() {
		return m_dsField != null ? m_dsField.getString("slo_interest") : "";
	}

	public String getCashRepayDebit() {
		return m_dsField != null ? m_dsField.getString("cash_repay_debit") : "";
	}

	public String getFinUsedBail() {
		return m_dsField != null ? m_dsField.getString("fin_used_bail") : "";
	}

	public String getSloUsedBail() {
		return m_dsField != null ? m_dsField.getString("slo_used_bail") : "";
	}

	/**
	 * The quota getters read credit_quota, used_quota and the fin_ and slo_ splits as separate
	 * fields; no sum or difference is computed here.
	 */
	public String getCreditQuota() {
		return m_dsField != null ? m_dsField.getString("credit_quota") : "";
	}

	public String getUsedQuota() {
		return m_dsField != null ? m_dsField.getString("used_quota") : "";
	}

	public String getFinUsedQuota() {
		return m_dsField != null ? m_dsField.getString("fin_used_quota") : "";
	}

	public String getFinEnableQuota() {
		return m_dsField != null ? m_dsField.getString("fin_enable_quota") : "";
	}

	public String getSloUsedQuota() {
		return m_dsField != null ? m_dsField.getString("slo_used_quota") : "";
	}

	public String getSloEnableQuota() {
		return m_dsField != null ? m_dsField.getString("slo_enable_quota") : "";
	}

	public String getShortsellDebit() {
		return m_dsField != null ? m_dsField.getString("shortsell_debit") : "";
	}

	public String getSloCompactFare() {
		return m_dsField != null ? m_dsField.getString("slo_compact_fare") : "";
	}

	public String getNeedReturnBalance() {
		return m_dsField != null ? m_dsField.getString("need_return_balance") : "";
	}

	public String getRepayableBalance() {
		return m_dsField != null ? m_dsField.getString("repayable_balance") : "";
	}

	public String getDebitBalance() {
		return m_dsField != null ? m_dsField.getString("debit_balance") : "";
	}

	public String getFinDebitAmount() {
		return m_dsField != null ? m_dsField.getString("fin_debit_amount") : "";
	}

	/**
	 * charge_interest, special_charge_interest, interest_amount and received_interest_amount are
	 * read as separate fields, with no arithmetic between them.
	 */
	public String getChargeInterest() {
		return m_dsField != null ? m_dsField.getString("charge_interest") : "";
	}

	public String getTotalInsurance() {
		return m_dsField != null ? m_dsField.getString("total_insurance") : "";
	}

	/**
	 * Delegates to the inherited getString(String) with any key, for reply fields that have no
	 * named getter here.
	 */
	public String getParameter(String name) {
		return getString(name);
	}

	/**
	 * Returns the same dataset reference that the getters and setMoneyType use, not a copy, so
	 * changes made through it show up in this object; it is null when m_dsField is null.
	 */
	public DefaultDataset getRecordSet() {
		return m_dsField;
	}
}
