/*
 * Queries under function id 9836 with etfcode_type and exchange_type in one dataset row, and reads
 * fund_account, a column that neither setter writes. Only an empty instance can be constructed.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class EtfCashPurchaseQuery extends TradePacket {
    public EtfCashPurchaseQuery() {
        super(9836);
    }

    public void setEtfcodeType(String etfcodeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("etfcode_type");
            // The first of the two setters to run on an empty dataset appends the row, and the
            // other reuses it.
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

    /**
     * Returns "" when there is no dataset.
     */
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
