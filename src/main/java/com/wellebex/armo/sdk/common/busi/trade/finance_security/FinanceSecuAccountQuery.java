/*
 * Wraps function id 10450 and reads the client number and fund account back as strings from the
 * inherited business dataset; either getter returns an empty string when no dataset exists.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 产品帐户查询
 */
public class FinanceSecuAccountQuery extends TradePacket {
    public FinanceSecuAccountQuery(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10450);
    }

    public FinanceSecuAccountQuery() {
        super(10450);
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
