/*
 * Builds a function id 28430 request that carries seven string fields, including entrust_date and
 * entrust_no, all written into one row of the inherited dataset, and reads error_info back. Only
 * the empty constructor exists, so instances cannot be built from bytes. All setters share the
 * same null check and row handling, so they can be called in any order.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class EtfCashPurchaseCancelPacket extends TradePacket {

    /**
     * The id goes straight to the superclass. No later setFunctionId call is needed because there
     * is no byte data to process first.
     */
    public EtfCashPurchaseCancelPacket() {
        super(28430);
    }

    public void setEntrustAmount(String entrustAmount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            // A row count of zero means no setter has run yet on this dataset. Appending a row
            // here gives this and later setters a row to update.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_amount", entrustAmount);
        }
    }

    /**
     * The date is stored exactly as passed in, and this class does not check its format.
     */
    public void setEntrustDate(String entrustDate) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_date");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_date", entrustDate);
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
     * entrust_no is written like every other field, into the same row, so where setEntrustNo falls
     * among the setter calls does not matter.
     */
    public void setEntrustNo(String entrustNo) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_no", entrustNo);
        }
    }

    /**
     * Returns "" when mBizDataset is null, and otherwise the error_info column as the dataset
     * holds it.
     */
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
}
