/*
 * Builds a request packet for function 7781 carrying exchange_type and srp_kind. Each setter
 * writes its value into the inherited business dataset, appending a row first if the dataset is
 * empty.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 标的查询
 * </p>
 */
public class RepurchaseBiaodiQuery extends TradePacket
{

    /**
     * 构造标的查询
     */
    public RepurchaseBiaodiQuery()
    {
        // No byte-array constructor is declared, so this class only builds requests.
        super(7781);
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
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("exchange_type", str);
        }
    }

    /**
     * 品种代码
     */
    public void setSrpKind(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("srp_kind");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("srp_kind", str);
        }
    }
}
