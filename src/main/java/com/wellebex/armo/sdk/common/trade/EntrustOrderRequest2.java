/*
 * Builds a request with function id 302 by writing many order fields into the inherited dataset,
 * including session, client, account, exchange, stock, price, amount, buy/sell flag and password.
 * The setters share one pattern: they skip when the dataset is null, add the column, append a row
 * only when none exists, and write the string. That pattern makes call order irrelevant for row
 * creation. setEligRiskmatchFlag is the exception: it hands its value to the inherited
 * setInfoByParam instead. Error info and entrust number are the only values read back.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustOrderRequest2
  extends TradeRequest
{
  public EntrustOrderRequest2()
  {
    // A fresh order request starts with function id 302 in the parent.
    super(302);
  }
  
  public EntrustOrderRequest2(byte[] data)
  {
    super(data);
    // The id is forced to 302 after the parent reads the bytes, so it overrides any id the parent
    // derived from them.
    setFunctionId(302);
  }
  
  @Override
  public void setSessionNo(String sessionNo)
  {
    if (this.dataset == null) {
      return;
    }
    // This column is named SessionNo in mixed case, while the other columns here use lowercase
    // with underscores; the name must be kept exactly as written for writer and reader to meet.
    this.dataset.addColumn("SessionNo");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("SessionNo", sessionNo);
  }
  
  @Override
  public void setClientId(String clientId)
  {
    if (this.dataset == null) {
      return;
    }
    // client_id, fund_account and the other overridden setters follow the same rule: add the
    // column, create the first row if the dataset is empty, then write.
    this.dataset.addColumn("client_id");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("client_id", clientId);
  }
  
  @Override
  public void setFundAccount(String fundAccount)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("fund_account");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("fund_account", fundAccount);
  }
  
  @Override
  public void setExchangeType(String exchangeType)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("exchange_type");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("exchange_type", exchangeType);
  }
  
  @Override
  public void setOpEntrustWay(String opEntrustWay)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("op_entrust_way");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("op_entrust_way", opEntrustWay);
  }
  
  @Override
  public String getErrorInfo()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("error_info");
  }
  
  public void setConfirmFlag(String confirmFlag)
  {
    if (this.dataset == null) {
      return;
    }
    // confirm_flag is written as a plain string; the method does not check its value.
    this.dataset.addColumn("confirm_flag");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("confirm_flag", confirmFlag);
  }
  
  public void setEntrustAmount(String entrustAmount)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_amount");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_amount", entrustAmount);
  }
  
  @Override
  public void setOpStation(String opStation)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("op_station");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("op_station", opStation);
  }
  
  @Override
  public void setPassword(String password)
  {
    if (this.dataset == null) {
      return;
    }
    // The password is stored in the dataset as the given string, with no transformation in this
    // method.
    this.dataset.addColumn("password");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("password", password);
  }
  
  @Override
  public void setBranchNo(String branchNo)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("branch_no");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("branch_no", branchNo);
  }
  
  @Override
  public void setEntrustSafety(String entrustSafety)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_safety");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_safety", entrustSafety);
  }
  
  public void setEntrustBs(String entrustBs)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_bs");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_bs", entrustBs);
  }
  
  public String getEntrustNo()
  {
    if (this.dataset == null) {
      return "";
    }
    // entrust_no is read only; no setter here writes it, so it reflects whatever the dataset
    // already holds.
    return this.dataset.getString("entrust_no");
  }
  
  public void setEntrustPrice(String entrustPrice)
  {
    if (this.dataset == null) {
      return;
    }
    // Price and amount are kept as strings, so no numeric parsing or rounding happens in this
    // class.
    this.dataset.addColumn("entrust_price");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_price", entrustPrice);
  }
  
  public void setEntrustProp(String entrustProp)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_prop");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_prop", entrustProp);
  }
  
  public void setSeatNo(String seatNo)
  {
    if (this.dataset == null) {
      return;
    }
    // seat_no is written with the same add-column and first-row steps as the other setters.
    this.dataset.addColumn("seat_no");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("seat_no", seatNo);
  }
  
  public void setStockAccount(String stockAccount)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("stock_account");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("stock_account", stockAccount);
  }
  
  public void setStockCode(String stockCode)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("stock_code");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("stock_code", stockCode);
  }

  /**
   * 适当性匹配标志
   */
  public void setEligRiskmatchFlag(String eligRiskmatchFlag)
  {
    // Delegates to the inherited setInfoByParam rather than touching the dataset directly, so its
    // null handling and row creation follow that helper, not the pattern of the setters above.
    setInfoByParam("elig_riskmatch_flag", eligRiskmatchFlag);
  }
}
