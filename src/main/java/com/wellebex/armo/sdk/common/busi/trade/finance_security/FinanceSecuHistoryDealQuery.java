/*
 * Requests historical deal records under function id 10943 for a date range set with setBeginDate
 * and setEndDate; it has no getters.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 历史成交记录查询
 */
public class FinanceSecuHistoryDealQuery extends TradePacket {
    public FinanceSecuHistoryDealQuery() {
        super(10943);
    }

    /**
     * 设置 开始日期
     */
    public void setBeginDate(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("begin_date");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        // Dates go in as plain strings, with no format check and no check that begin comes before
        // end; both setters share the one row appended by whichever runs first.
        mBizDataset.updateString("begin_date", value);
    }

    /**
     * 设置 结束日期
     */
    public void setEndDate(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("end_date");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("end_date", value);
    }
}
