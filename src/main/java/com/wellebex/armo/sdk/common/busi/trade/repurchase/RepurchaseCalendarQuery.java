/*
 * Builds a request packet for function 28539 whose single field, exchange_type, is written into
 * the inherited business dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 业务日历查询
 * </p>
 */
public class RepurchaseCalendarQuery extends TradePacket
{

    /**
     * 构造业务日历查询
     */
    public RepurchaseCalendarQuery()
    {
        super(28539);
    }

    /**
     * 市场代码
     */
    @Override
    public void setExchangeType(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("exchange_type");
            // An empty dataset gets its first row here; a dataset that already has rows is written
            // without adding another.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("exchange_type", str);
        }
    }
}
