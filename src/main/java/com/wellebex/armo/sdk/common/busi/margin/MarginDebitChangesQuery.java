/*
 * Function-728 query that takes an exchange type and reads back client id, fund account and error
 * info as strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginDebitChangesQuery extends MarginTradePacket
{
  public MarginDebitChangesQuery()
  {
    super(728);
  }

  /**
   * Writes only when a dataset exists, and creates the single row on first use so that later
   * fields share it.
   */
  public void setExchangeType(String exchangeType)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("exchange_type");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("exchange_type", exchangeType);
    }
  }

  public String getClientId()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("client_id");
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

  public String getFundAccount()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("fund_account");
    }

    return "";
  }
}
