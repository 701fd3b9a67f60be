/*
 * Assembles a request under function id 28527 that holds four string fields (entrust_amount,
 * exchange_type, stock_account, stock_code) in a single dataset row. It only writes and has no
 * accessor for reading a reply. The setters need no fixed order, since whichever runs first on an
 * empty dataset appends the row.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class CurrencyRedemptionPacket extends TradePacket {
    /**
     * As in the sibling packets, the id is set after super(data), so both ways of building the
     * packet carry 28527.
     */
    public CurrencyRedemptionPacket(byte data[]) {
        super(data);
        setFunctionId(28527);
    }

    public CurrencyRedemptionPacket() {
        super(28527);
    }

    public void setEntrustAmount(String entrustAmount) {
        // With no dataset the call does nothing, so a value set on such a packet is lost without
        // any error.
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            // The amount is written as text exactly as given, with no numeric check here.
            mBizDataset.updateString("entrust_amount", entrustAmount);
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
}
