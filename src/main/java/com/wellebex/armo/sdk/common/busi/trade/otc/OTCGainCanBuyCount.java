/*
 * Builds a packet with function id 13001 that takes an exchange type and reads enable_amount back
 * from mBizDataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.otc;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 查询可以购买的产品份数
 * 
 */
public class OTCGainCanBuyCount extends TradePacket {
    /**
     * Wraps the buffer, then sets function id 13001, the same id the no-argument constructor
     * passes up.
     */
    public OTCGainCanBuyCount(byte[] buffer) {
        super(buffer);
        setFunctionId(13001);
    }

    public OTCGainCanBuyCount() {
        super(13001);
    }

    @Override
    public void setExchangeType(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", value);
        }
    }

    /**
     * 可以购买的产品份数
     * 
     * @return
     */
    public String getEnableAmount() {
        // Returns an empty string when mBizDataset is null, and otherwise the raw string with no
        // numeric parsing.
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }

}
