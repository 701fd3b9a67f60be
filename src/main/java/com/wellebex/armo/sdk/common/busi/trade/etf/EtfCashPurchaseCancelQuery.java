/*
 * Fills a function id 28431 request with eight string fields and reads error_info back. The fields
 * are the seven that EtfCashPurchaseCancelPacket sends, plus component_code. All fields share one
 * dataset row and the setters may run in any order. Only the empty constructor exists, so the
 * packet cannot be built from bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class EtfCashPurchaseCancelQuery extends TradePacket {

    /**
     * The id is passed to the superclass here and is not set again anywhere in this class.
     */
    public EtfCashPurchaseCancelQuery() {
        super(28431);
    }

    /**
     * Like every setter here, this does nothing when mBizDataset is null. Otherwise it writes
     * component_code into the one row, appending that row first if the dataset has none.
     */
    public void setComponentCode(String componentCode) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("component_code");
            // Without this append, updateString on an empty dataset would have no row to write
            // into. Once a row exists, every later setter reuses it.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("component_code", componentCode);
        }
    }

    public void setEntrustAmount(String entrustAmount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_amount", entrustAmount);
        }
    }

    /**
     * The date is passed through as the caller's text and is not checked.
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
     * Writes the same entrust_no column as EtfCashPurchaseCancelPacket does, with identical row
     * handling.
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
     * Returns "" when there is no dataset, and otherwise whatever error_info the dataset holds.
     */
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
}
