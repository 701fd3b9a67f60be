/*
 * Builds a request for function 727 that carries only the exchange type. The setter writes it into
 * the single dataset row, creating that row first if needed, and skips the write when mBizDataset
 * is null.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 可融券类型查询
 *
 */
public class MarginSloTypeQuery extends MarginTradePacket {

	/**
	* 构造方法（不带任何参数）
	*/
    public MarginSloTypeQuery() {
        super(727);
   }

    /**
     *  设置字段：交易市场
     *
     * @param value
     */
    @Override
    public void setExchangeType(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", value);
        }
    }

}
