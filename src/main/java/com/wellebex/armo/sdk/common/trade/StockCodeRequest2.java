/*
 * Builds a request with function id 715 that writes an exchange type and a stock code into the
 * inherited dataset and reads error info back. Both setters do nothing when the dataset is null,
 * and only the first one called on an empty dataset appends a row.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class StockCodeRequest2 extends TradeRequest
{
  public StockCodeRequest2()
  {
    // Function id 715 goes to the parent; this class declares no byte-based constructor.
    super(715);
  }

  @Override
  public void setExchangeType(String exchangeType)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("exchange_type");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    this.dataset.updateString("exchange_type", exchangeType);
  }

  @Override
  public String getErrorInfo()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("error_info");
  }

  public void setStockCode(String stockCode)
  {
    if (this.dataset == null)
      return;
    // The stock code is written as the given string after its column is ensured, without any
    // format check here.
    this.dataset.addColumn("stock_code");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    this.dataset.updateString("stock_code", stockCode);
  }
}
