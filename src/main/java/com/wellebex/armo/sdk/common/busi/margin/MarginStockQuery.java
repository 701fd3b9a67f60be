/*
 * Builds a request for function 403 with exchange type and stock code written as string columns of
 * one dataset row, which whichever setter runs first creates, and reads fund_account from the
 * reply. When mBizDataset is null, nothing is written and an empty string is returned.
 */
package com.wellebex.armo.sdk.common.busi.margin;

/**
 * 证券查询
 *
 */
public class MarginStockQuery extends MarginTradePacket {

	/**
	* 构造方法（不带任何参数）
	*/
    public MarginStockQuery() {
        super(403);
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

    /**
     *  设置字段：证券代码
     *
     * @param value
     */
    public void setStockCode(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", value);
        }
    }

    /**
     * 获取字段：资金账户
     *
     * @return String
     */
    @Override
    public String getFundAccount() {
        // Overrides the base getter to read fund_account from this packet's dataset, returning an
        // empty string when there is none.
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

}
