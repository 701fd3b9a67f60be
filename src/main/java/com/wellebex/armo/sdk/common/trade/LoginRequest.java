/*
 * Builds a request with function id 200 that writes credentials and connection details into the
 * inherited dataset. These include password, dynamic password, input and account content, branch,
 * station, entrust way and entrust safety. Its getters read back client and session data such as
 * client name, rights, risk level, dates, session number and user parameters. Setters skip a null
 * dataset, add their column and append a row only when the dataset is empty. Getters return an
 * empty string when the dataset is null. branch_no is the only column that is both written and
 * read in this class.
 */
package com.wellebex.armo.sdk.common.trade;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class LoginRequest extends TradeRequest
{
  public LoginRequest()
  {
    // A fresh login request starts with function id 200 passed to the parent.
    super(200);
  }

  public LoginRequest(byte[] data)
  {
    super(data);
    // Function id 200 is set after the parent reads the bytes, so it overrides any id taken from
    // them.
    setFunctionId(200);
  }

  public String getLoginTime()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("login_time");
  }

  public String getValidFlag()
  {
    if (this.dataset == null)
      return "";
    // valid_flag is read only; no setter here writes it.
    return this.dataset.getString("valid_flag");
  }

  public String getRiskAlertInfo()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("risk_alert_info");
  }

  public String getAlertInfo()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("alert_info");
  }

  @Override
  public String getSessionNo()
  {
    if (this.dataset == null)
      return "";
    // SessionNo, UserCode and UserParam1 to UserParam3 use mixed-case column names, unlike the
    // lowercase underscored names used elsewhere in this class; lookups must keep that exact
    // spelling.
    return this.dataset.getString("SessionNo");
  }

  @Override
  public String getUserCode()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("UserCode");
  }

  @Override
  public String getUserParam1()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("UserParam1");
  }

  @Override
  public String getUserParam2()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("UserParam2");
  }

  @Override
  public String getUserParam3()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("UserParam3");
  }

  @Override
  public void setOpEntrustWay(String opEntrustWay)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("op_entrust_way");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    this.dataset.updateString("op_entrust_way", opEntrustWay);
  }

  @Override
  public String getErrorInfo()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("error_info");
  }

  public void setDynPwd(String dynPwd)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("dyn_pwd");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    // The dynamic password is written as the given string under dyn_pwd, next to the ordinary
    // password column.
    this.dataset.updateString("dyn_pwd", dynPwd);
  }

  public void setInputContent(String inputContent)
  {
    if (this.dataset == null)
      return;
    // The input_content column is created on demand, like every other setter here: the column is
    // added first, then the first row if there is none.
    this.dataset.addColumn("input_content");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    this.dataset.updateString("input_content", inputContent);
  }

  @Override
  public void setOpStation(String opStation)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("op_station");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    this.dataset.updateString("op_station", opStation);
  }

  @Override
  public void setPassword(String password)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("password");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    // The password is stored unchanged in the password column; this method does not encode or
    // check it.
    this.dataset.updateString("password", password);
  }

  @Override
  public void setBranchNo(String branchNo)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("branch_no");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    // setBranchNo and getBranchNo share the branch_no column, so a value set here is what
    // getBranchNo looks up.
    this.dataset.updateString("branch_no", branchNo);
  }

  @Override
  public String getFundAccount()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("fund_account");
  }

  @Override
  public void setEntrustSafety(String entrustSafety)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("entrust_safety");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    this.dataset.updateString("entrust_safety", entrustSafety);
  }

  @Override
  public String getClientId()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("client_id");
  }

  public void setAccountContent(String accountContent)
  {
    if (this.dataset == null)
      return;
    this.dataset.addColumn("account_content");
    if (this.dataset.getRowCount() == 0)
      this.dataset.appendRow();
    // account_content is written with the same null check and first-row handling as the other
    // setters.
    this.dataset.updateString("account_content", accountContent);
  }

  public String getBranchNo()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("branch_no");
  }

  public String getClientName()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("client_name");
  }

  public String getClientRights()
  {
    if (this.dataset == null)
      return "";
    // client_rights is returned as a raw string; it is not parsed or split here.
    return this.dataset.getString("client_rights");
  }

  public String getCorpEndDate()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("corp_end_date");
  }

  public String getCorpRiskLevel()
  {
    if (this.dataset == null)
      return "";
    // corp_risk_level and corp_end_date are read only and come from data the dataset already
    // holds.
    return this.dataset.getString("corp_risk_level");
  }

  public String getInitDate()
  {
    if (this.dataset == null)
      return "";
    return this.dataset.getString("init_date");
  }

  public String getLoginDate()
  {
    if (this.dataset == null)
      return "";
    // login_date is read separately from login_time and init_date, each under its own column.
    return this.dataset.getString("login_date");
  }

}
