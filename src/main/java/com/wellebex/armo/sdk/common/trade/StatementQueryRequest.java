/*
 * Builds a request with function id 721 that carries an exchange type and a date range in the
 * inherited dataset. It reads back error info, fund account and client id. Only a no-argument
 * constructor is declared, so every instance is created through the parent with 721.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class StatementQueryRequest
  extends TradeRequest
{
  public StatementQueryRequest()
  {
    // Function id 721 is passed straight to the parent; there is no byte-based constructor here.
    super(721);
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
  
  public void setEndDate(String endDate)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("end_date");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    // end_date is written as a plain string; neither date setter validates the format or the order
    // of the two dates.
    this.dataset.updateString("end_date", endDate);
  }
  
  public void setStartDate(String startDate)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("start_date");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    // start_date is added as its own column, and a row is appended only if no earlier setter has
    // created one.
    this.dataset.updateString("start_date", startDate);
  }
  
  @Override
  public String getFundAccount()
  {
    if (this.dataset == null) {
      return "";
    }
    // fund_account is only read here; no setter in this class writes it.
    return this.dataset.getString("fund_account");
  }
  
  @Override
  public String getClientId()
  {
    if (this.dataset == null) {
      return "";
    }
    // client_id is read only, with an empty string returned for a null dataset.
    return this.dataset.getString("client_id");
  }
}
