/*
 * Sends exchange_type and stock_code under function id 6178 and reads stock_name from the dataset.
 * The two setters share one row, which is created by whichever of them is called first.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeQuoteQuery extends TradePacket {
    /**
     * super(data) runs before the id is set, so an instance built from bytes ends with 6178, like
     * one built empty.
     */
    public BlockTradeQuoteQuery(byte data[]) {
        super(data);
        setFunctionId(6178);
    }

    public BlockTradeQuoteQuery() {
        super(6178);
    }

    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    public void setStockCode(String stockCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("stock_code", stockCode);
        }
    }

    /**
     * Reads stock_name, which neither setter writes, and returns "" when there is no dataset.
     */
    public String getStockName() {
        return mBizDataset != null ? mBizDataset.getString("stock_name") : "";
    }
}
