/*
 * Queries redeemable shares under function id 10451: the caller sets a product code, and the
 * reply's client number, redeemable amount and fund account are read back as strings.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 可赎份额查询
 */
public class FinanceSecuLotQuery extends TradePacket {
    /**
     * Builds the packet from received bytes through the parent, then sets function id 10451, the
     * same value the no-argument constructor passes.
     */
    public FinanceSecuLotQuery(byte[] Bytes) {
        super(Bytes);
        setFunctionId(10451);
    }

    public FinanceSecuLotQuery() {
        super(10451);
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
     * 获取 客户号
     */
    public String getClientId() {
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 获取 可赎份额
     */
    public String getEnableAmount() {
        // The amount comes back as text, not a number, so the caller must parse it.
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }

    /**
     * 获取 资金帐号
     */
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }
}
