/*
 * Base for the futures packets. Both constructors fix subsystem 111 on the TablePacket, and the
 * two getters read error_no and error_info.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * 期货共用的交易包
 *
 */
public class FuturesCommBiz extends TablePacket
{
  /**
   * 接收包用的构造函数，设置子系统号
   * 
   * @param dataBuff
   *            下发数据包信息
   */
  public FuturesCommBiz(byte[] dataBuff)
  {
    super(dataBuff);
    // The receiving path sets subsystem 111 after parsing, while the sending path passes it to
    // TablePacket together with the function id.
    setSubSystemNo(111);
  }

  /**
   * 构造函数，设置功能号
   * 
   * @param functionId
   *            功能号
   */
  public FuturesCommBiz(int functionId)
  {
    super(111, functionId);
  }

  /**
   * 错误号
   */
  public String getErrorNum()
  {
    // Returns null, not an empty string, when mBizDataset is null, so callers of the base getters
    // need a null check.
    return mBizDataset != null ? mBizDataset.getString("error_no") : null;
  }

  /**
   * 错误信息
   */
  public String getErrorInfo()
  {
    return mBizDataset != null ? mBizDataset.getString("error_info") : null;
  }

}
