/*
 * Queries under function id 7726 with a single criterion, exchange_type, and reads client_id and
 * fund_account from the dataset. Only an empty instance can be built.
 */
package com.wellebex.armo.sdk.common.busi.trade.etf;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class EtfDealQuery extends TradePacket {
    public EtfDealQuery() {
        super(7726);
    }

    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            // Since this is the only setter, it is the call that appends the row whenever the
            // dataset exists and is still empty.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    public String getClientId() {
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * Returns "" when there is no dataset, like getClientId.
     */
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
