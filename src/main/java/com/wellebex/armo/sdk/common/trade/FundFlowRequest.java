/*
 * Builds a request with function id 707 that writes money type, occur balance, pay type and stock
 * account into the inherited dataset. It reads back entrust number, occur balance, serial number,
 * error info and real return balance. occur_balance is the only column with both a setter and a
 * getter, and both use the same column name. Direct setters skip a null dataset and append a row
 * only when none exists.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class FundFlowRequest
  extends TradeRequest
{
  public FundFlowRequest()
  {
    super(707);
  }
  
  public FundFlowRequest(byte[] data)
  {
    super(data);
    // The id is set to 707 after the parent has processed the bytes.
    setFunctionId(707);
  }
  
  @Override
  public String getErrorInfo()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("error_info");
  }
  
  public void setMoneyType(String moneyType)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("money_type");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("money_type", moneyType);
  }
  
  public void setOccurBalance(String occurBalance)
  {
    if (this.dataset == null) {
      return;
    }
    // The amount is stored as a string, with no numeric parsing here; it shares its column name
    // with getOccurBalance.
    this.dataset.addColumn("occur_balance");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("occur_balance", occurBalance);
  }
  
  public void setPayType(String payType)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("pay_type");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("pay_type", payType);
  }
  
  public String getEntrustNo()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("entrust_no");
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
  
  public String getOccurBalance()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("occur_balance");
  }
  
  public String getSerialNo()
  {
    if (this.dataset == null) {
      return "";
    }
    // serial_no is read only; this class never writes it.
    return this.dataset.getString("serial_no");
  }

	/**
	 * 实际还款金额
	 */
	public String getRealReturnBalance() {
		// Uses the inherited getInfoByParam helper instead of the local null check, so what it
		// returns for a null dataset depends on that helper.
		return getInfoByParam("real_return_balance");
	}
}
