/*
 * Carries function 1013, a futures customer balance query, through the shared futures packet base.
 * Setters write fund, bank and currency fields into the single row of the inherited dataset,
 * appending it on the first call. After a reply is parsed, getSerialNo and getErrorInfo read back
 * its serial number and error text.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货客户余额查询[1013]
 *
 */
public class FutsAccountBalanceQuery extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsAccountBalanceQuery(byte[] dataBuff)
  {
    // FuturesCommBiz parses the buffer and sets subsystem 111; function id 1013 is then set here
    // to match the sending constructor.
    super(dataBuff);
    setFunctionId(1013);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsAccountBalanceQuery()
  {
    super(1013);
  }

  /*
   * 资金账号
   */
  public void setFundAccount(String value)
  {
    // Like every setter in this class, this does nothing when mBizDataset is null.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("fund_account");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("fund_account", value);
    }
  }

  /*
   * 银行账号
   */
  public void setBankAccount(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("bank_account");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("bank_account", value);
    }
  }

  /*
   * 银行代码
   */
  public void setBankNo(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("bank_no");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("bank_no", value);
    }
  }

  /*
   * 银行密码
   */
  public void setBankPassword(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("bank_password");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("bank_password", value);
    }
  }

  /*
   * 币种
   */
  public void setMoneyType(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("money_type");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("money_type", value);
    }
  }

  /*
   * 操作流水号
   */
  public String getSerialNo()
  {
    return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
  }

  /*
   * 错误信息
   */
  public String getErrorInfo()
  {
    // Replaces the FuturesCommBiz version. The column read is the same, but a missing dataset
    // yields an empty string rather than null.
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }
}
