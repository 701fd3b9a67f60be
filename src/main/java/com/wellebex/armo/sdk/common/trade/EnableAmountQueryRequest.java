/*
 * Builds a request with function id 700 that writes exchange type, entrust prop, stock account and
 * stock code into the inherited dataset, and reads fund account, error info and enable amount back
 * from it. Setters add their column and append a row only when the dataset is empty. Getters
 * return an empty string when the dataset is null.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EnableAmountQueryRequest
  extends TradeRequest
{
  public EnableAmountQueryRequest()
  {
    super(700);
  }
  
  public EnableAmountQueryRequest(byte[] data)
  {
    super(data);
    // Function id 700 is applied after the parent has processed the bytes, so a request built from
    // a buffer still reports 700.
    setFunctionId(700);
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
  public String getErrorInfo()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("error_info");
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
  
  @Override
  public String getFundAccount()
  {
    if (this.dataset == null) {
      return "";
    }
    // fund_account is only read here; none of this class's setters write it.
    return this.dataset.getString("fund_account");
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
  
  public String getEnableAmount()
  {
    if (this.dataset == null) {
      return "";
    }
    // enable_amount has no setter in this class, so its value comes only from what the dataset
    // already holds.
    return this.dataset.getString("enable_amount");
  }
}
