/*
 * Places a product subscription under function id 10412: the order amount, product code and issuer
 * code go into one dataset row, and getSerialNo reads the order's serial number from the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 产品认购
 */
public class FinanceSecuPurchase extends TradePacket {
    /**
     * Sets function id 10412 after the parent has read the bytes.
     */
    public FinanceSecuPurchase(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10412);
    }

    public FinanceSecuPurchase() {
        super(10412);
    }

    /**
     * 设置 下单价款
     */
    public void setEntrustBalance(String value) {
        // A subscription is sized by money in entrust_balance, whereas FinanceSecuRedeem sizes its
        // order by shares in amount.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("entrust_balance");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("entrust_balance", value);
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
     * 获取 下单流水号
     */
    public String getSerialNo() {
        // Gives "" when the dataset is null.
        return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
    }
}
