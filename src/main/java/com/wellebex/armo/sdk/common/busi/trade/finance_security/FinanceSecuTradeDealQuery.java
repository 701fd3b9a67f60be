/*
 * Builds the request packet for function id 10454, which sets no fields. getFundAccount reads
 * fund_account from the business dataset, or returns an empty string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财产品成交记录：请求项
 */
public class FinanceSecuTradeDealQuery extends TradePacket {

    public FinanceSecuTradeDealQuery() {
        super(10454);
    }
    /**
     * 资金账号
     * @return String 
     */ 
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

}
