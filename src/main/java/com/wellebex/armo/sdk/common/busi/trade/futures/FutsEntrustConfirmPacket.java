/*
 * Places a futures order through function 1004. Eight setters fill amount, price, account,
 * direction, buy/sell kind, exchange, contract and hedge type into the inherited dataset.
 * Whichever setter is called first appends the single row, and the rest find a row count of 1 and
 * skip the append. After the reply is parsed, getEntrustNo reads the entrust_no column, the same
 * column FutsEntrustCancelPacket sets, and getErrorInfo gives the error text.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

/**
 * 期货委托(1004)
 */
public class FutsEntrustConfirmPacket extends FuturesCommBiz
{
  /**
   * 接收包用的构造函数，包含服务器返回的错误信息。
   * 
   * @param dataBuff
   *            接收到的数据缓冲区
   */
  public FutsEntrustConfirmPacket(byte[] dataBuff)
  {
    // Parses through FuturesCommBiz, then sets function id 1004 to match the sending constructor.
    super(dataBuff);
    setFunctionId(1004);
  }

  /**
   * 发送包用的构造函数。
   */
  public FutsEntrustConfirmPacket()
  {
    super(1004);
  }

  /*
   * 委托数量
   */
  public void setEntrustAmount(String value)
  {
    // The quantity is passed as a string and stored unchanged, without parsing or range checks in
    // this class.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("entrust_amount");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("entrust_amount", value);
    }
  }

  /*
   * 委托价格
   */
  public void setFutuEntrustPrice(String value)
  {
    // The price text is stored as given; no numeric conversion happens here.
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("futu_entrust_price");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("futu_entrust_price", value);
    }
  }

  /*
   * 期货账号
   */
  public void setFuturesAccount(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("futures_account");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("futures_account", value);
    }
  }

  /*
   * 多空方向
   */
  public void setFuturesDirection(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("futures_direction");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("futures_direction", value);
    }
  }

  /*
   * 买卖类别
   */
  public void setEntrustBs(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("entrust_bs");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("entrust_bs", value);
    }
  }

  /*
   * 交易所
   */
  public void setFutuExchType(String value)
  {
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
   * 投机套保类型
   */
  public void setHedgeType(String value)
  {
    if (mBizDataset != null)
    {
      mBizDataset.addColumn("hedge_type");
      if (mBizDataset.getRowCount() == 0)
      {
        mBizDataset.appendRow();
      }
      mBizDataset.updateString("hedge_type", value);
    }
  }

  /*
   * 委托编号
   */
  public String getEntrustNo()
  {
    // Reads entrust_no from the reply, returning an empty string when no dataset exists.
    return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
  }

  /*
   * 错误信息
   */
  public String getErrorInfo()
  {
    return mBizDataset != null ? mBizDataset.getString("error_info") : "";
  }

}
