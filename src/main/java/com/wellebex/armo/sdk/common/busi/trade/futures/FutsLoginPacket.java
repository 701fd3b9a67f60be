/*
 * Builds the futures login request, function 28017, which adds no fields of its own and reads only
 * error text.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货登录(28017)
 *
 */
public class FutsLoginPacket extends FuturesCommBiz
{
  /**
   * 发送包用的构造函数。
   */
  public FutsLoginPacket()
  {
    super(28017);
  }

  /*
   * 错误校验信息
   */
  public String getErrorInfo()
  {
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }

}
