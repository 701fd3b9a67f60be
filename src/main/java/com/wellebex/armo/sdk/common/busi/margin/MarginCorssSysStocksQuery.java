/*
 * Packet for function 28036. Exchange type is its only input field. Stock account, stock code,
 * enable amount and seat number are read back, all as strings.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginCorssSysStocksQuery extends MarginTradePacket
{
  public MarginCorssSysStocksQuery(byte[] data)
  {
    super(data);
    // The id is set after the byte constructor, which must run first.
    setFunctionId(28036);
  }

  public MarginCorssSysStocksQuery()
  {
    super(28036);
  }

  public void setExchangeType(String exchangeType)
  {
    if (this.mBizDataset != null) {
      this.mBizDataset.addColumn("exchange_type");
      if (this.mBizDataset.getRowCount() == 0) {
        this.mBizDataset.appendRow();
      }
      this.mBizDataset.updateString("exchange_type", exchangeType);
    }
  }

  public String getStockAccount()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("stock_account");
    }

    return "";
  }

  public String getStockCode()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("stock_code");
    }

    return "";
  }

  public String getEnableAmount()
  {
    if (this.mBizDataset != null) {
      return this.mBizDataset.getString("enable_amount");
    }

    return "";
  }

	/**
	 * 席位号
	 */
	public String getSeatNo() {
		// Reads through the inherited helper rather than the null-checked dataset read that the
		// other getters use.
		return getInfoByParam("seat_no");
	}
}
