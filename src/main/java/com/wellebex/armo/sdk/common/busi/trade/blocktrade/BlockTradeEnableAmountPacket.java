/*
 * Builds a request packet under function id 7713 that carries four string fields (entrust_prop,
 * exchange_type, stock_account, stock_code) and reads an enable_amount value back. Both
 * constructors leave the packet with the same id, whether it starts from raw bytes or from
 * nothing. Each setter writes into one shared row of the inherited mBizDataset and creates that
 * row on first use, so the setters may be called in any order.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeEnableAmountPacket extends TradePacket {
    /**
     * super(data) runs first, and then the id is set to 7713, so a packet built from bytes carries
     * the same id as one built empty.
     */
    public BlockTradeEnableAmountPacket(byte data[]) {
        super(data);
        setFunctionId(7713);
    }

    public BlockTradeEnableAmountPacket() {
        super(7713);
    }

    public void setEntrustProp(String entrustProp) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_prop");
            // Only the first setter call on an empty dataset appends a row. Later calls see a
            // count of one and write into that same row.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_prop", entrustProp);
        }
    }

    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    public void setStockAccount(String stockAccount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_account");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("stock_account", stockAccount);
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

    public String getEnableAmount() {
        // Returns an empty string when there is no dataset, and otherwise the dataset's
        // enable_amount value, a column that no setter here writes.
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }
}
