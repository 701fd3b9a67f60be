/*
 * Request packet for function 741 whose only field is exchange type, written into the single row
 * of the inherited dataset.
 */
package com.wellebex.armo.sdk.common.busi.margin;

public class MarginConventionStockQuery extends MarginTradePacket
{
  public MarginConventionStockQuery()
  {
    super(741);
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
}
