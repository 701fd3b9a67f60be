/*
 * Builds a request packet for function 7791 with date_back, exchange_type and join_contract_id.
 * Each setter adds its column, appends a row only if the dataset is empty, and then writes, so all
 * three fields share one row whatever order the setters run in.
 */
package com.wellebex.armo.sdk.common.busi.trade.repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * <p>
 * 到期日变更申报
 * </p>
 */
public class RepurchaseDateChangeEntrust extends TradePacket
{

    /**
     * 构造到期日变更申报
     */
    public RepurchaseDateChangeEntrust()
    {
        super(7791);
    }

    /**
     * 到期日期
     */
    public void setDateBack(String str)
    {
        // A null mBizDataset drops the value silently, so the request goes out without this field.
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("date_back");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("date_back", str);
        }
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
     * 原合同编号
     */
    public void setJoinContractId(String str)
    {
        if (mBizDataset != null)
        {
            mBizDataset.addColumn("join_contract_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            // Values are not checked; any string, including null, goes straight to updateString.
            mBizDataset.updateString("join_contract_id", str);
        }
    }
}
