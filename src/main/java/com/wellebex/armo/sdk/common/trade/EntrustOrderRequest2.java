package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * Request for function 302. Every field goes into the single dataset row, under the exact column
 * names used below, which the other side reads.
 */
public class EntrustOrderRequest2
  extends TradeRequest
{
  public EntrustOrderRequest2()
  {
    super(302);
  }
  
  /**
   * Built from a received packet. The function id is set after the superclass constructor runs, so
   * this object always ends up with 302.
   */
  public EntrustOrderRequest2(byte[] paramArrayOfByte)
  {
    super(paramArrayOfByte);
    setFunctionId(302);
  }
  
  @Override
  public void setSessionNo(String paramString)
  {
    // With no dataset every setter in this class returns silently: nothing is recorded and no
    // error is raised.
    if (this.dataset == null) {
      return;
    }
    // SessionNo is mixed case, unlike the other column names; it must stay spelled exactly this
    // way.
    this.dataset.addColumn("SessionNo");
    // A row is appended only when none exists, so successive setters fill one row instead of each
    // adding its own.
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("SessionNo", paramString);
  }
  
  @Override
  public void setClientId(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("client_id");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("client_id", paramString);
  }
  
  @Override
  public void setFundAccount(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("fund_account");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("fund_account", paramString);
  }
  
  @Override
  public void setExchangeType(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("exchange_type");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("exchange_type", paramString);
  }
  
  @Override
  public void setOpEntrustWay(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("op_entrust_way");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("op_entrust_way", paramString);
  }
  
  @Override
  public String getErrorInfo()
  {
    // Returns "" rather than null when there is no dataset, so callers cannot tell a missing
    // dataset from an empty error_info.
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("error_info");
  }
  
  public void setConfirmFlag(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("confirm_flag");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("confirm_flag", paramString);
  }
  
  /**
   * Amount and price are stored as the strings given; no numeric check or formatting happens here.
   */
  public void setEntrustAmount(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_amount");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_amount", paramString);
  }
  
  @Override
  public void setOpStation(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("op_station");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("op_station", paramString);
  }
  
  @Override
  public void setPassword(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("password");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("password", paramString);
  }
  
  @Override
  public void setBranchNo(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("branch_no");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("branch_no", paramString);
  }
  
  @Override
  public void setEntrustSafety(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_safety");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_safety", paramString);
  }
  
  public void setEntrustBs(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_bs");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_bs", paramString);
  }
  
  /**
   * Response field read from the same dataset the setters write to; "" when there is no dataset.
   */
  public String getEntrustNo()
  {
    if (this.dataset == null) {
      return "";
    }
    return this.dataset.getString("entrust_no");
  }
  
  public void setEntrustPrice(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_price");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_price", paramString);
  }
  
  public void setEntrustProp(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("entrust_prop");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("entrust_prop", paramString);
  }
  
  public void setSeatNo(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("seat_no");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("seat_no", paramString);
  }
  
  public void setStockAccount(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("stock_account");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("stock_account", paramString);
  }
  
  public void setStockCode(String paramString)
  {
    if (this.dataset == null) {
      return;
    }
    this.dataset.addColumn("stock_code");
    if (this.dataset.getRowCount() == 0) {
      this.dataset.appendRow();
    }
    this.dataset.updateString("stock_code", paramString);
  }

  /**
   * 适当性匹配标志
   */
  public void setEligRiskmatchFlag(String paramString)
  {
    setInfoByParam("elig_riskmatch_flag", paramString);
  }
}
