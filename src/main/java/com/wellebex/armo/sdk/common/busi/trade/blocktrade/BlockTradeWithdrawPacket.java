/*
 * Builds a packet for function id 7715 that writes two string columns, entrust_no and
 * exchange_type, into one dataset row. It reads nothing back.
 */
package com.wellebex.armo.sdk.common.busi.trade.blocktrade;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BlockTradeWithdrawPacket extends TradePacket {
    /**
     * The id is set after super(data), so both constructors leave the packet with 7715.
     */
    public BlockTradeWithdrawPacket(byte data[]) {
        super(data);
        setFunctionId(7715);
    }

    public BlockTradeWithdrawPacket() {
        super(7715);
    }

    public void setEntrustProp(String entrustNo) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("entrust_no", entrustNo);
        }
    }

    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            // If this is the first setter called on an empty dataset, it is the one that appends
            // the row.
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();

            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }
}
