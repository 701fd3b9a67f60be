/*
 * Requests historical entrust records under function id 10940. The caller fills begin and end
 * dates into the first dataset row, and getClientId and getFundAccount read those fields back as
 * strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 历史委托记录查询
 */
public class FinanceSecuHistoryEntrustQuery extends TradePacket {
    public FinanceSecuHistoryEntrustQuery() {
        super(10940);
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
        // The column is added before the write so that updateString names a column this method has
        // already registered.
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

    /**
     * 获取 客户号
     */
    public String getClientId() {
        // Yields "" when the dataset is null.
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 获取 资金帐号
     */
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
