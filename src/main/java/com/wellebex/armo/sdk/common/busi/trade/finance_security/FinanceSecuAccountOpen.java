/*
 * Builds the request packet for function id 10420 and fills the holder kind and issuer code into
 * the first row of the inherited business dataset. Either constructor can be used. Each setter
 * adds its column, creates a row only when the dataset has none, and then writes the value.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 产品帐户开户
 */
public class FinanceSecuAccountOpen extends TradePacket {
    public FinanceSecuAccountOpen(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10420);
    }

    public FinanceSecuAccountOpen() {
        super(10420);
    }

    /**
     * 设置 持有人类别
     */
    public void setProdholderKind(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("prodholder_kind");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("prodholder_kind", value);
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
}
