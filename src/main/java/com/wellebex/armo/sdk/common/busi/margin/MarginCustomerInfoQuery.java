/*
 * Function-415 packet that carries session, client, branch, fund account, password, entrust way,
 * station and safety fields, and reads back only error info. The setters are independent and can
 * be called in any order. Each adds its column, appends the row when the dataset is still empty,
 * then writes the value. When the inherited dataset is null, every setter is a no-op and
 * getErrorInfo returns an empty string.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginCustomerInfoQuery extends MarginTradePacket
{
  public MarginCustomerInfoQuery(byte[] data)
  {
    super(data);
    // The function id is applied after super(data), because the parent call must be the first
    // statement.
    setFunctionId(415);
  }

  public MarginCustomerInfoQuery()
  {
    super(415);
  }

  public void setSessionNo(String sessionNo)
  {
    // For example, on a new packet setSessionNo adds SessionNo, sees 0 rows, appends one and
    // writes. setClientId then sees 1 row and writes into that same row.
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("SessionNo");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("SessionNo", sessionNo);
    }
  }

  public void setClientId(String clientId)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("client_id");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("client_id", clientId);
    }
  }

  public void setEntrustSafety(String entrustSafety)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("entrust_safety");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("entrust_safety", entrustSafety);
    }
  }

  public void setFundAccount(String fundAccount)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("fund_account");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("fund_account", fundAccount);
    }
  }

  public void setOpEntrustWay(String opEntrustWay)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("op_entrust_way");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("op_entrust_way", opEntrustWay);
    }
  }

  public void setOpStation(String opStation)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("op_station");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("op_station", opStation);
    }
  }

  /**
   * Writes the value into the password column as given, and nothing here encodes or checks it.
   */
  public void setPassword(String password)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("password");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("password", password);
    }
  }

  public void setBranchNo(String branchNo)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("branch_no");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("branch_no", branchNo);
    }
  }

  /**
   * "" means no dataset. Any other value is the dataset's own error_info.
   */
  public String getErrorInfo() {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_info");
    }
    return "";
  }
}
