/*
 * Builds a request with function id 704, either fresh or from received bytes, and moves values in
 * and out of the inherited dataset by column name. Each setter adds its column, appends a row only
 * when the dataset has none, and then writes the string, so only the first setter called on an
 * empty dataset creates a row. Getters read entrust_no, error_no and error_info back as strings. A
 * null dataset turns every setter into a silent no-op and makes every getter return an empty
 * string.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class DebitEntrustRequest2
  extends TradeRequest
{
  public DebitEntrustRequest2()
  {
    // A new request passes function id 704 to the parent before any field is set.
    super(704);
  }
  
  public DebitEntrustRequest2(byte[] data)
  {
    super(data);
    // The id is set after the parent has handled the bytes, so the object ends with 704 whatever
    // the parent assigned from them.
    setFunctionId(704);
  }
  
  @Override
  public void setExchangeType(String exchangeType)
  {
    // Returning here leaves the request unchanged; the caller gets no signal that the value was
    // dropped.
    if (this.dataset == null) {
      return;
    }
    // The column is added first so that updateString has an exchange_type column to write into.
    this.dataset.addColumn("exchange_type");
    // The row count check keeps repeated setter calls from appending extra rows; a row is appended
    // only when none exists yet.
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
  
  public void setDebitSource(String debitSource)
  {
    if (this.dataset == null) {
      return;
    }
    // Same add-column, first-row, write sequence as setExchangeType, here for the debit_source
    // column.
    this.dataset.addColumn("debit_source");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("debit_source", debitSource);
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
    // No setter in this class writes entrust_no, so this getter only returns what the dataset
    // already holds.
    return this.dataset.getString("entrust_no");
  }
  
  public void setEntrustPrice(String entrustPrice)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_price");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_price", entrustPrice);
  }
  
  public String getErrorNo()
  {
    if (this.dataset == null) {
      return "";
    }
    // Returns the error number as a string, separate from the error text read by getErrorInfo.
    return this.dataset.getString("error_no");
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
  
  public void setEntrustType(String entrustType)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_type");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_type", entrustType);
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
}
