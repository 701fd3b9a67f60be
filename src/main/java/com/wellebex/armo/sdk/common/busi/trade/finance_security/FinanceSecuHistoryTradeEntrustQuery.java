/*
 * Requests historical entrust-and-deal records under function id 10942 for a begin and end date
 * held in one dataset row; it has only the no-argument constructor and two setters.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 历史委托成交查询
 */
public class FinanceSecuHistoryTradeEntrustQuery extends TradePacket {
    public FinanceSecuHistoryTradeEntrustQuery() {
        super(10942);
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
        // Calling setBeginDate twice writes the second value into the same row, because no new row
        // is appended once one exists.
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
