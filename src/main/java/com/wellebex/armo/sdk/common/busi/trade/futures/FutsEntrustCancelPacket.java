/*
 * Builds the futures order cancel request, function 1005, which carries only the order number, and
 * reads error text from the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货委托撤单(1005)
 *
 */
public class FutsEntrustCancelPacket extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsEntrustCancelPacket(byte[] dataBuff)
  {
    super(dataBuff);
    setFunctionId(1005);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsEntrustCancelPacket()
  {
    super(1005);
  }

  /*
   * 期货委托编号
   */
  public void setEntrustNo(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("entrust_no");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("entrust_no", value);
    }
  }

  /*
   * 错误校验信息
   */
  public String getErrorInfo()
  {
    // Replaces the base getErrorInfo so that a missing dataset gives an empty string instead of
    // null.
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }

}
