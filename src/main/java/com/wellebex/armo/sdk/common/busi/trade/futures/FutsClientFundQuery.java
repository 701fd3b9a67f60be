/*
 * Sends function 1508, a futures client fund query whose one request field is the currency.
 * Available funds and client risk are read back from the reply as strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货客户资金查询(1508)
 *
 */
public class FutsClientFundQuery extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsClientFundQuery(byte[] dataBuff)
  {
    super(dataBuff);
    setFunctionId(1508);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsClientFundQuery()
  {
    super(1508);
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
   * 可用资金
   */
  public String getEnableBalance()
  {
    // Both getters return text, so callers must parse any number themselves. An empty string comes
    // back when no dataset exists.
    return mBizDataset != null ? mBizDataset.getString("enable_balance") : "";
  }

  /*
   * 客户风险度
   */
  public String getClientRisk()
  {
    return mBizDataset != null ? mBizDataset.getString("client_risk") : "";
  }
}
