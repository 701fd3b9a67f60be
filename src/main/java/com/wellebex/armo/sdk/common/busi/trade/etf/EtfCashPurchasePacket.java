/*
 * Builds a request under function id 9835 that carries five string fields (entrust_amount,
 * etfcode_type, exchange_type, stock_account, stock_code) and reads error_info back from the same
 * dataset. The setters write into one shared row and create it on the first call, so their order
 * does not matter. A packet built from bytes and one built empty end with the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class EtfCashPurchasePacket extends TradePacket {
    /**
     * super(data) comes first, and setFunctionId then fixes the id at 9835 for this path.
     */
    public EtfCashPurchasePacket(byte data[]) {
        super(data);
        setFunctionId(9835);
    }

    public EtfCashPurchasePacket() {
        super(9835);
    }

    public void setEntrustAmount(String entrustAmount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            // The row is appended only when the dataset is empty, so five setter calls leave one
            // row with five columns.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            // The amount is stored as the caller's string, with no parsing or limit check in this
            // class.
            mBizDataset.updateString("entrust_amount", entrustAmount);
        }
    }

    public void setEtfcodeType(String etfcodeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("etfcode_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("etfcode_type", etfcodeType);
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

    /**
     * Returns "" when mBizDataset is null, so an empty result does not by itself mean the dataset
     * reported no error.
     */
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
}
