/*
 * Builds a bank-futures transfer request, function 1011, and reads its outcome. The setters fill
 * account, password, bank, currency, direction and amount columns into one row of the inherited
 * dataset. Whichever setter runs first appends that row. getErrorNo and getErrorInfo then read the
 * reply. Every value, the amount included, is stored as a string, so formatting is up to the
 * caller.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 银期转账[1011]
 *
 */
public class FutsBankFutuTransBillPacket extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsBankFutuTransBillPacket(byte[] dataBuff)
  {
    // Sets 1011 after the base constructor has parsed the buffer and set subsystem 111.
    super(dataBuff);
    setFunctionId(1011);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsBankFutuTransBillPacket()
  {
    super(1011);
  }

  /*
   * 客户账号
   */
  public void setFundAccount(String value)
  {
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
   * 资金密码
   */
  public void setFundPassword(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("fund_password");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("fund_password", value);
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
   * 币种号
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
   * 转账方向
   */
  public void setTransferDirection(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("transfer_direction");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("transfer_direction", value);
    }
  }

  /*
   * 发生额
   */
  public void setOccurBalance(String value)
  {
    // The amount goes in as text, with no parsing or rounding in this class, so for example
    // "100.50" is stored exactly as given.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("occur_balance");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("occur_balance", value);
    }
  }

  /*
   * 错误号
   */
  public String getErrorNo()
  {
    // Reads error_no, the same column as the inherited getErrorNum, but returns an empty string
    // instead of null when there is no dataset.
    return mBizDataset != null ? mBizDataset.getString("error_no") : "";
  }

  /*
   * 错误信息
   */
  public String getErrorInfo()
  {
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }
}
