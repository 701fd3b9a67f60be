/*
 * Represents a request with function id 28324 that only reads from the inherited dataset. Fund
 * account, client id and fetch balance are each returned as strings, or as an empty string when
 * the dataset is null.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class FetchBalanceRequest
  extends TradeRequest
{
  public FetchBalanceRequest()
  {
    super(28324);
  }
  
  public FetchBalanceRequest(byte[] data)
  {
    super(data);
    // Function id 28324 is set after the parent has handled the bytes, so it replaces any id taken
    // from them.
    setFunctionId(28324);
  }
  
  @Override
  public String getFundAccount()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("fund_account");
  }
  
  @Override
  public String getClientId()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("client_id");
  }
  
  public String getFetchBalance()
  {
    if (this.dataset == null) {
      return "";
    }
    // fetch_balance has no setter in this class; the value comes only from data the dataset
    // already holds.
    return this.dataset.getString("fetch_balance");
  }
}
