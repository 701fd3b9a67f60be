/*
 * A deprecated wrapper for function 302 that reads and writes fund_account and reads entrust_no,
 * using different null fallbacks and a different write call than the other packets.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * @deprecated
 *             <p>
 *             功能：委托确认。功能号：302。
 */
@Deprecated
public class EntrustCfmPacket extends TradePacket {
    public EntrustCfmPacket() {
        // The base constructor receives two numbers here, 103 and then 302, instead of the single
        // function number the other packets pass.
        super(103, 302);
    }

    public EntrustCfmPacket(byte data[]) {
        super(data);
        setFunctionId(302);
    }

    @Override
    public String getFundAccount() {
        // Returns null, not an empty string, when there is no dataset.
        return mBizDataset != null ? mBizDataset.getString("fund_account") : null;
    }

    public String getEtstNum() {
        return mBizDataset != null ? mBizDataset.getString("entrust_no") : null;
    }

    @Override
    public void setFundAccount(String fundAccount) {
        if (mBizDataset != null) {
            // Writes with insertString instead of the add-column, append-row and update steps that
            // the other setters use.
            mBizDataset.insertString("fund_account", fundAccount);
        }
    }
}
