/*
 * Function-705 packet whose one input is money type. Its getters read summary fields such as
 * finance, interest and fare debits, compact fare and interest, and enable, enable-return and
 * need-return balances. Every value is returned as the raw string held in the dataset, and none is
 * parsed into a number here.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginDebitSummaryQuery extends MarginTradePacket
{
  public MarginDebitSummaryQuery(byte[] data)
  {
    super(data);
    // The id is set after super(data), which must come first.
    setFunctionId(705);
  }

  public MarginDebitSummaryQuery()
  {
    super(705);
  }

  /**
   * Adds money_type, appends the first row if the dataset is empty, then writes. Without a dataset
   * it does nothing.
   */
  public void setMoneyType(String moneyType)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("money_type");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("money_type", moneyType);
    }
  }

  public String getClientId()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("client_id");
    }

    return "";
  }

  /**
   * An empty string returned when no dataset exists is not a number, so callers must handle it
   * before parsing any balance.
   */
  public String getEnableBalance()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("enable_balance");
    }

    return "";
  }

  public String getEnableReturnBalance()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("enable_return_balance");
    }

    return "";
  }

  public String getErrorInfo()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_info");
    }

    return "";
  }

  public String getFareDebit()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("fare_debit");
    }

    return "";
  }

  public String getFinCompactFare()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("fin_compact_fare");
    }

    return "";
  }

  public String getFinCompactInterest()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("fin_compact_interest");
    }

    return "";
  }

  public String getFinanceDebit()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("finance_debit");
    }

    return "";
  }

  public String getFundAccount()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("fund_account");
    }

    return "";
  }

  public String getInterestDebit()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("interest_debit");
    }

    return "";
  }

  public String getNeedReturnBalance()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("need_return_balance");
    }

    return "";
  }
}
