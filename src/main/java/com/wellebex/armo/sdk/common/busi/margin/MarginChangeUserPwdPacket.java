/*
 * Fills a function-201 packet with session, branch, client, account, safety, way, station and old,
 * new and check password fields, and reads back the error number and text. Each setter writes one
 * named column in the single row of the inherited dataset, so setters may be called in any order.
 * The first setter called on an empty dataset creates that row. Column names are passed exactly as
 * written, and SessionNo is mixed case while the rest are lower snake case.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginChangeUserPwdPacket extends MarginTradePacket
{
  public MarginChangeUserPwdPacket(byte[] data)
  {
    super(data);
    // The id is set after super(data) because the parent call must come first and the byte
    // constructor takes no id.
    setFunctionId(201);
  }

  public MarginChangeUserPwdPacket()
  {
    super(201);
  }

  public void setSessionNo(String sessionNo)
  {
    // With no dataset the value is dropped silently, with no exception and no return flag.
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("SessionNo");
      // For example, on a fresh packet setSessionNo sees 0 rows, appends one and writes. A
      // following setBranchNo sees 1 row, skips the append and writes into that same row.
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("SessionNo", sessionNo);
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

  /**
   * The new password and its check go into separate columns, and nothing in this class compares
   * them.
   */
  public void setNewPassword(String newPassword)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("new_password");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("new_password", newPassword);
    }
  }

  public void setNewPasswordCheck(String newPasswordCheck)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("new_password_check");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("new_password_check", newPasswordCheck);
    }
  }

  /**
   * The old password goes into its own column, distinct from the password column that setPassword
   * fills.
   */
  public void setOldPassword(String oldPassword)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("old_password");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("old_password", oldPassword);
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
   * Writes the password column as given, with no encoding or check here.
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

  public void setPasswordType(String passwordType)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("password_type");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("password_type", passwordType);
    }
  }

  /**
   * Returns "" only when no dataset exists. Otherwise it returns whatever the dataset holds under
   * error_info.
   */
  public String getErrorInfo() {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_info");
    }
    return "";
  }

  /**
   * The error number is returned as a String and is not parsed, so callers convert it themselves.
   */
  public String getErrorNo() {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_no");
    }
    return "";
  }
}
