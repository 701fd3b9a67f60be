/*
 * Places a product redemption under function id 10413, writing the share count, product code and
 * issuer code into one dataset row and reading back the order serial number. It mirrors
 * FinanceSecuPurchase, except that the order size is a share count in the amount column.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 产品赎回
 */
public class FinanceSecuRedeem extends TradePacket {
    public FinanceSecuRedeem(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10413);
    }

    public FinanceSecuRedeem() {
        super(10413);
    }

    /**
     * 设置 下单份额数
     */
    public void setAmount(String value) {
        // The share count is stored as text; nothing here checks it against the redeemable amount
        // from FinanceSecuLotQuery.
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("amount");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("amount", value);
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
        // Returns "" when there is no dataset.
        return mBizDataset != null ? mBizDataset.getString("serial_no") : "";
    }
}
