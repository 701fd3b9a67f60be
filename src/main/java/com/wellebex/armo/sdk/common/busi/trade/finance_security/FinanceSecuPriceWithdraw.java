/*
 * Cancels a fixed-price issue order under function id 10493 by writing the order's sequence number
 * into entrust_no, the column FinanceSecuPriceConfirm.getEntrustNo reads; it has one setter and no
 * getters.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 定价发行委托撤单
 */
public class FinanceSecuPriceWithdraw extends TradePacket {
    public FinanceSecuPriceWithdraw() {
        super(10493);
    }

    /**
     * 设置 委托序号
     */
    public void setEntrustNo(String value) {
        if (mBizDataset == null)
            return;
        mBizDataset.addColumn("entrust_no");
        if (mBizDataset.getRowCount() == 0)
            mBizDataset.appendRow();
        mBizDataset.updateString("entrust_no", value);
    }
}
