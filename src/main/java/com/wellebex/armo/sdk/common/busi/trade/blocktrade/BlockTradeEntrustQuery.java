/*
 * Prepares a query packet under function id 7724 with three string criteria (query_kind,
 * query_type, exchange_type) held in one dataset row, and reads fund_account and error_info from
 * the same dataset. Only an empty packet can be made, because no constructor here accepts bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeEntrustQuery extends TradePacket {
    public BlockTradeEntrustQuery() {
        super(7724);
    }

    public void setQueryKind(String queryKind) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("query_kind");
            // As in the other setters, the first call creates the single row that later calls
            // reuse.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("query_kind", queryKind);
        }
    }

    public void setQueryType(String queryType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("query_type");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("query_type", queryType);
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

    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * Returns an empty string when there is no dataset, so this value alone cannot tell a missing
     * dataset apart from an empty error_info.
     */
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
}
