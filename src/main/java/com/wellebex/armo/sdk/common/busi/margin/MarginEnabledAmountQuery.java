/*
 * Function-301 packet for an enable-amount query. Setters fill identity fields (session, branch,
 * client, fund and stock account, password, entrust way, station, safety) and order fields
 * (exchange type, stock code, entrust bs, price and prop). Getters read enable amount, error
 * number and error text. Every setter targets the same single row, created by whichever setter
 * runs first on an empty dataset, so call order does not matter. Without a dataset, setters do
 * nothing and getters return empty strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginEnabledAmountQuery extends MarginTradePacket
{
  public MarginEnabledAmountQuery(byte[] data)
  {
    super(data);
    // The function id is set after the byte constructor, since super(data) must be the first
    // statement.
    setFunctionId(301);
  }

  public MarginEnabledAmountQuery()
  {
    super(301);
  }

  public void setSessionNo(String sessionNo)
  {
    // For example, calling setSessionNo then setStockCode on a fresh packet goes from 0 rows to an
    // appended row 1 for SessionNo. stock_code then goes into that row with no second append.
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("SessionNo");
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

  /**
   * Stored as the given string, with no check against a set of allowed values here.
   */
  public void setEntrustBs(String entrustBs)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("entrust_bs");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("entrust_bs", entrustBs);
    }
  }

  /**
   * The price is passed as text and written unchanged, with no rounding or formatting here, so the
   * caller chooses its decimal form.
   */
  public void setEntrustPrice(String entrustPrice)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("entrust_price");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("entrust_price", entrustPrice);
    }
  }

  public void setEntrustProp(String entrustProp)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("entrust_prop");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("entrust_prop", entrustProp);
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

  /**
   * Exchange type and stock code are separate columns, and setting one never sets the other.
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
   * The password column receives the value as given, with no encoding in this class.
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

  public void setStockAccount(String stockAccount)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("stock_account");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("stock_account", stockAccount);
    }
  }

  public void setStockCode(String stockCode)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("stock_code");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("stock_code", stockCode);
    }
  }

  /**
   * The amount comes back as a string. An empty string is not the same as "0" and must be handled
   * before it is parsed.
   */
  public String getEnableAmount()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("enable_amount");
    }
    return "";
  }

  /**
   * Returns "" only when there is no dataset. Otherwise it returns the dataset's error_info.
   */
  public String getErrorInfo() {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_info");
    }
    return "";
  }

  /**
   * The error number is returned as text, so compare or parse it on the caller side.
   */
  public String getErrorNo() {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_no");
    }
    return "";
  }
}
