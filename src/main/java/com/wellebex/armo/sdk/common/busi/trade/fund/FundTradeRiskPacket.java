/*
 * Builds and reads the request and reply for function 7423, a fund trade risk check. Callers fill
 * request fields with the setters. Each setter adds its column to the inherited mBizDataset, makes
 * sure a row exists, then writes the string value. Reply fields are read back by column name from
 * the same dataset with the getters. The no-argument constructor starts an outgoing packet, and
 * the byte-array constructor wraps a received buffer. When mBizDataset is null, setters do nothing
 * and getters return an empty string.
 */
package com.wellebex.armo.sdk.common.busi.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 基金交易风险校验(7423)
 *
 */
public class FundTradeRiskPacket extends TradePacket
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FundTradeRiskPacket(byte[] dataBuff)
  {
    // Hands the received bytes to TradePacket first, then stamps function id 7423, so a parsed
    // reply reports the same id as a packet built for sending.
    super(dataBuff);
    setFunctionId(7423);
  }

  /**
   * 发送包用的构造函数。
   */
  public FundTradeRiskPacket()
  {
    // Passes 7423 to TradePacket as the function id of the outgoing request.
    super(7423);
  }

  /*
   * 设置资金账号
   */
  public void setFundAccount(String value)
  {
    // A null dataset makes this call a silent no-op: nothing is stored and no error is raised, and
    // the same holds for every setter in this class.
    if (mBizDataset != null)
    {
      // The column is added before the row check and the update, so updateString below always
      // names a column the dataset has been given.
      mBizDataset.addColumn("fund_account");
      // A row is appended only when the count is 0. The first setter called therefore creates the
      // single row, and every later setter sees a count of 1 and skips the append, whatever order
      // they are called in.
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("fund_account", value);
    }
  }

  /*
   * 设置密码
   */
  public void setPassword(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("password");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("password", value);
    }
  }

  /*
   * 客户编号
   */
  public void setClientId(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("client_id");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("client_id", value);
    }
  }

  /*
   * 操作站点
   */
  public void setOpStation(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("op_station");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("op_station", value);
    }
  }

  /*
   * 会话号
   */
  public void setSessionNo(String value)
  {
    if (mBizDataset != null)
    {
      // Unlike the other columns in this class, this one is named in mixed case, SessionNo, and
      // the name is used exactly as written here.
      mBizDataset.addColumn("SessionNo");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("SessionNo", value);
    }
  }

  /*
   * 委托方式
   */
  public void setOpEntrustWay(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("op_entrust_way");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("op_entrust_way", value);
    }
  }

  /*
   * 营业部号
   */
  public void setBranchNo(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("branch_no");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("branch_no", value);
    }
  }

  /*
   * 基金代码
   */
  public void setFundCode(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("fund_code");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("fund_code", value);
    }
  }

  /*
   * 基金公司
   */
  public void setFundCompany(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("fund_company");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("fund_company", value);
    }
  }

  /*
   * 业务标志
   */
  public void setBusinessFlag(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("business_flag");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("business_flag", value);
    }
  }

  /*
   * 风险判断标识
   */
  public String getRiskFlag()
  {
    // Getters here return an empty string, not null, when no dataset exists, so callers can
    // compare the result without a null check.
    return mBizDataset != null ? mBizDataset.getString("risk_flag") : "";
  }

  /*
   * 可操作标志
   */
  public String getEnableFlag()
  {
    return mBizDataset != null ? mBizDataset.getString("enable_flag") : "";
  }

  /*
   * 错误校验信息
   */
  public String getErrorInfo()
  {
    // error_info is read from the reply body like any other column, through the same null guard.
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }

  /*
   * 基金风险等级
   */
  public String getFundRisklevel()
  {
    return mBizDataset != null ? mBizDataset.getString("fund_risklevel") : "";
  }

  /*
   * 委托安全
   */
  public void setEntrustSafety(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("entrust_safety");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("entrust_safety", value);
    }
  }
}
