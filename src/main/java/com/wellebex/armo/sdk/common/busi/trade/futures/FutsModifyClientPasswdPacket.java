/*
 * Changes a futures client password through function 28018. The request carries the password type,
 * old password, new password and its confirmation as separate columns of the inherited dataset.
 * The reply's error text is read with getErrorInfo, which gives an empty string rather than null
 * when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货客户密码修改(28018)
 *
 */
public class FutsModifyClientPasswdPacket extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsModifyClientPasswdPacket(byte[] dataBuff)
  {
    super(dataBuff);
    setFunctionId(28018);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsModifyClientPasswdPacket()
  {
    super(28018);
  }

  /*
   * 密码类型
   */
  public void setPasswordType(String value)
  {
    // As in the other setters, the first one called appends the only row; later calls find a row
    // count of 1 and skip appending.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("password_type");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("password_type", value);
    }
  }

  /*
   * 原密码
   */
  public void setOldPassword(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("old_password");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("old_password", value);
    }
  }

  /*
   * 新密码
   */
  public void setNewPassword(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("new_password");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("new_password", value);
    }
  }

  /*
   * 确认新密码
   */
  public void setNewPasswordCheck(String value)
  {
    // The confirmation is stored as its own column, and this class does not compare it with the
    // new password.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("new_password_check");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("new_password_check", value);
    }
  }

  /*
   * 错误校验信息
   */
  public String getErrorInfo()
  {
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }

}
