/*
 * Builds and reads a function-304 packet. Setters write exchange type, stock account and entrust
 * number into the single row of the inherited dataset. Getters read entrust number and error info
 * from that dataset, and read stock account through the inherited helper.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginCancelEntrustPacket extends MarginTradePacket
{
  public MarginCancelEntrustPacket(byte[] data)
  {
    super(data);
    // The call to super(data) must come first in a Java constructor, so the function id is set
    // only after the parent has taken the raw bytes.
    setFunctionId(304);
  }

  public MarginCancelEntrustPacket()
  {
    super(304);
  }

  public void setExchangeType(String exchangeType)
  {
    // Without a dataset the call does nothing. Otherwise the first setter called on an empty
    // dataset appends the one row, and every later setter reuses it.
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("exchange_type");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("exchange_type", exchangeType);
    }
  }

  public void setStockAccount(String stockAccount)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("stock_account");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("stock_account", stockAccount);
    }
  }

  public String getEntrustNo()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("entrust_no");
    }

    return "";
  }

  public void setEntrustNo(String entrustNo)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("entrust_no");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("entrust_no", entrustNo);
    }
  }

  public String getErrorInfo() {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("error_info");
    }
    return "";
  }

	/**
	 * 股东账号
	 */
	public String getStockAccount() {
		// Unlike the other getters here, this does not check mBizDataset itself and delegates to
		// the inherited helper.
		return getInfoByParam("stock_account");
	}
}
