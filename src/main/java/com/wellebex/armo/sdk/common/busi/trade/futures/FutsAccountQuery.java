/*
 * Builds the futures account query, function 1500, whose only request field is a position string.
 * The reply is read for seat number, main-account flag, exchange and futures account.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货账号查询[1500]
 *
 */
public class FutsAccountQuery extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsAccountQuery(byte[] dataBuff)
  {
    super(dataBuff);
    setFunctionId(1500);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsAccountQuery()
  {
    super(1500);
  }

  /*
   * 定位串
   */
  public void setPositionStr(String value)
  {
    // With no dataset the position string is dropped silently; otherwise the first call appends
    // the single row.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("position_str");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("position_str", value);
    }
  }

  /*
   * 席位号
   */
  public String getSeatNo()
  {
    // All four getters return an empty string when there is no dataset, never null.
    return mBizDataset != null ? mBizDataset.getString("seat_no") : "";
  }

  /*
   * 主账号标志
   */
  public String getMainFlag()
  {
    return mBizDataset != null ? mBizDataset.getString("main_flag") : "";
  }

  /*
   * 交易所
   */
  public String getFutuExchType()
  {
    return mBizDataset != null ? mBizDataset.getString("futu_exch_type") : "";
  }

  /*
   * 期货账号
   */
  public String getFuturesAccount()
  {
    return mBizDataset != null ? mBizDataset.getString("futures_account") : "";
  }
}
