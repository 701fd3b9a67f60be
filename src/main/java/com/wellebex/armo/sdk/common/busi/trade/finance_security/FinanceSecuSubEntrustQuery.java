/*
 * Queries subscription orders under function id 10076, taking a query mode through the only setter
 * and reading the client number and fund account back as strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 认申购委托查询
 */
public class FinanceSecuSubEntrustQuery extends TradePacket {
    public FinanceSecuSubEntrustQuery() {
        super(10076);
    }

    /**
     * 设置 查询模式
     */
    public void setQueryMode(String value) {
        // With a null dataset the mode is not recorded and the call returns quietly.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("query_mode");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("query_mode", value);
    }

    /**
     * 获取 客户号
     */
    public String getClientId() {
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 获取 资金帐号
     */
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
