/*
 * Wraps function 1510, a futures contract margin query. The request takes the exchange and
 * contract code, and the reply gives the minimum price step. futu_exch_type has both a setter and
 * a getter on the same column.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货合约保证金查询(1510)
 *
 */
public class FutsContractBailQuery extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsContractBailQuery(byte[] dataBuff)
  {
    super(dataBuff);
    setFunctionId(1510);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsContractBailQuery()
  {
    super(1510);
  }

  /*
   * 交易所
   */
  public String getFutuExchType()
  {
    return mBizDataset != null ? mBizDataset.getString("futu_exch_type") : "";
  }

  /*
   * 交易所
   */
  public void setFutuExchType(String value)
  {
    // Adds the column and, if the dataset is still empty, the row that setContractCode will also
    // use. The order in which the two setters are called does not matter, since whichever runs
    // first appends the row.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("futu_exch_type");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("futu_exch_type", value);
    }
  }

  /*
   * 合约代码
   */
  public void setContractCode(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("contract_code");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("contract_code", value);
    }
  }

  /*
   * 最小价格变动单位
   */
  public String getFutuPriceStep()
  {
    // Returned as a string; an empty string means no dataset was present.
    return mBizDataset != null ? mBizDataset.getString("futu_price_step") : "";
  }

}
