/*
 * Builds the request packet for function id 10453 with a query_mode field. The overridden
 * getFundAccount reads fund_account from the business dataset, returning an empty string when
 * mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财产品历史委托记录：请求项
 */
public class FinanceSecuTradeEntrustQuery extends TradePacket {

    public FinanceSecuTradeEntrustQuery() {
        super(10453);
    }
    /**
     * 查询方式
     * @param  queryMode 查询方式
     */ 
    public void setQueryMode(String queryMode) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("query_mode");
            // Appends a row only if the dataset is still empty.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("query_mode", queryMode);
        }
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
