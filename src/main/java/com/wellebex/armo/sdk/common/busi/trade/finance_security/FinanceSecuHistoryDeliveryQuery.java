/*
 * Requests historical delivery records under function id 10941, taking a begin and end date
 * through two setters that share one dataset row; it has no getters and no byte-array constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 历史交割记录查询
 */
public class FinanceSecuHistoryDeliveryQuery extends TradePacket {
    public FinanceSecuHistoryDeliveryQuery() {
        super(10941);
    }

    /**
     * 设置 开始日期
     */
    public void setBeginDate(String value) {
        // Returns without any effect when the inherited dataset is null.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("begin_date");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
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
