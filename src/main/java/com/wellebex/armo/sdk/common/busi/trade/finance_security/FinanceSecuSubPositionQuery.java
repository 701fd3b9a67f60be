/*
 * Queries subscription positions under function id 10077; it sends no fields of its own and reads
 * back the client number and fund account, each as "" when the dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 金融证券认申购持仓查询
 */
public class FinanceSecuSubPositionQuery extends TradePacket {
    public FinanceSecuSubPositionQuery() {
        super(10077);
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
