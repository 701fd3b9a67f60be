/*
 * Packet for function 28035. Exchange type and stock account can be both written and read, while
 * branch number, fund account and seat number are only read. Each getter returns "" when no
 * dataset exists and otherwise returns the dataset's string for that column.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginCorssSysSeatInfoPacket extends MarginTradePacket
{
  public MarginCorssSysSeatInfoPacket(byte[] data)
  {
    super(data);
    // The function id is set after super(data), since the parent call must come first.
    setFunctionId(28035);
  }

  public MarginCorssSysSeatInfoPacket()
  {
    super(28035);
  }

  public String getExchangeType()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("exchange_type");
    }

    return "";
  }

  public void setExchangeType(String exchangeType)
  {
    // Adds the column, appends the first row if the dataset is empty, then writes the value.
    // Without a dataset it does nothing.
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("exchange_type");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("exchange_type", exchangeType);
    }
  }

  public String getStockAccount()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("stock_account");
    }

    return "";
  }

  public void setStockAccount(String stockAccount)
  {
    // Follows the same add-column, append-if-empty, write order as the other setters, so calling
    // it before or after setExchangeType fills the same row.
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("stock_account");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("stock_account", stockAccount);
    }
  }

  public String getBranchNo()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("branch_no");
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

  public String getSeatNo()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("seat_no");
    }
    return "";
  }
}
