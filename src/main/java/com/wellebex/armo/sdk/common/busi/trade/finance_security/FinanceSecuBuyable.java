/*
 * Carries function id 10491: four setters write price, product code, product property and issuer
 * code into one row of the business dataset, and getEnableBuyAmount reads the buyable amount back.
 * The setters can be called in any order because each one adds its column and ensures a first row
 * exists before writing.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 可买额度查询
 */
public class FinanceSecuBuyable extends TradePacket {
    public FinanceSecuBuyable(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10491);
    }

    public FinanceSecuBuyable() {
        super(10491);
    }

    /**
     * Stores the price as text, exactly as given; a null dataset makes the call a no-op with no
     * error.
     */
    public void setEntrustPrice(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("entrust_price");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("entrust_price", value);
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

    public void setProdProp(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prod_prop");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prod_prop", value);
    }

    /**
     * 设置 发行商代码
     */
    public void setProdtaNo(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prodta_no");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prodta_no", value);
    }

    /**
     * 获取 可买额度
     */
    public String getEnableBuyAmount() {
        // Returns "" rather than null when there is no dataset, so callers cannot tell a missing
        // dataset from an empty value.
        return mBizDataset != null ? mBizDataset.getString("enable_buy_amount") : "";
    }
}
