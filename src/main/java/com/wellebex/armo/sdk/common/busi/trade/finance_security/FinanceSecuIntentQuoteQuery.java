/*
 * Requests subscription quote records under function id 397. It filters by product code, product
 * type and transaction type, all written into one dataset row, and reads the client number back
 * from the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 委托申购报价查询
 */
public class FinanceSecuIntentQuoteQuery extends TradePacket {
    public FinanceSecuIntentQuoteQuery() {
        super(397);
    }

    /**
     * 设置 产品代码
     */
    public void setProdCode(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prod_code");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prod_code", value);
    }

    /**
     * 设置 产品类别
     */
    public void setProdType(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prod_type");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prod_type", value);
    }

    /**
     * 设置 交易类别
     */
    public void setTransType(String value) {
        // The value is stored as given; nothing here checks it against a known set of transaction
        // type codes.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("trans_type");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("trans_type", value);
    }

    /**
     * 获取 客户号
     */
    public String getClientId() {
        // Returns "" when the dataset is null.
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }
}
