/*
 * Sends exchange_type, stock_code and stock_code_3 under function id 6304 and reads stock_name,
 * cash_max and cash_min from the dataset. For exchange_type and stock_code, the getter reads the
 * same column name that the matching setter writes. All written fields go into one row, which is
 * created on the first setter call.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class EtfCodeInfoQuery extends TradePacket {
    /**
     * The id is set after super(data), so both constructors end with 6304.
     */
    public EtfCodeInfoQuery(byte data[]) {
        super(data);
        setFunctionId(6304);
    }

    public EtfCodeInfoQuery() {
        super(6304);
    }

    /**
     * With a null dataset this getter returns "" and the matching setter does nothing, so neither
     * of them fails on that path.
     */
    public String getExchangeType() {
        return mBizDataset != null ? mBizDataset.getString("exchange_type") : "";
    }

    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    public String getStockCode() {
        return mBizDataset != null ? mBizDataset.getString("stock_code") : "";
    }

    public void setStockCode(String stockCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("stock_code", stockCode);
        }
    }

    public void setStockCode3(String stockCode3) {
        if (mBizDataset != null) {
            // stock_code_3 is a column separate from stock_code, and both can be set on the same
            // row.
            mBizDataset.addColumn("stock_code_3");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("stock_code_3", stockCode3);
        }
    }

    /**
     * cash_max and cash_min have no setters here and are returned as strings with no numeric
     * conversion, so comparing them requires the caller to parse them.
     */
    public String getCashMax() {
        return mBizDataset != null ? mBizDataset.getString("cash_max") : "";
    }

    public String getCashMin() {
        return mBizDataset != null ? mBizDataset.getString("cash_min") : "";
    }

    public String getStockName() {
        return mBizDataset != null ? mBizDataset.getString("stock_name") : "";
    }
}
