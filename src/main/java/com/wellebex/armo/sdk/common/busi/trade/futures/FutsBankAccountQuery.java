/*
 * Handles function 452, a futures bank account query. money_type and bank_no each have both a
 * setter and a getter on the same column name, so one column serves both request and reply. A
 * parsed reply also supplies the bank account, the bank name and whether a bank password is
 * needed.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货银行账户查询(452)
 *
 */
public class FutsBankAccountQuery extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsBankAccountQuery(byte[] dataBuff)
  {
    super(dataBuff);
    setFunctionId(452);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsBankAccountQuery()
  {
    super(452);
  }

  /*
   * 币种
   */
  public String getMoneyType()
  {
    // Reads the same money_type column that setMoneyType writes, returning an empty string if
    // there is no dataset.
    return mBizDataset != null ? mBizDataset.getString("money_type") : "";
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
   * 银行代码
   */
  public String getBankNo()
  {
    return mBizDataset != null ? mBizDataset.getString("bank_no") : "";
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
   * 银行账号
   */
  public String getBankAccount()
  {
    return mBizDataset != null ? mBizDataset.getString("bank_account") : "";
  }

  /*
   * 是否需要银行密码
   */
  public String getBankPasswordRequire()
  {
    // Returned as the raw string from the reply; no conversion to a boolean is done here.
    return mBizDataset != null ? mBizDataset.getString("bank_password_require") : "";
  }

  /*
   * 银行名称
   */
  public String getBankName()
  {
    return mBizDataset != null ? mBizDataset.getString("bank_name") : "";
  }

}
