/*
 * Builds a packet with function id 9112 that writes an entrust number and exchange type into a
 * single row of mBizDataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionWithdrawPacket extends OptionTradePacket {
    public OptionWithdrawPacket(byte[] buffer) {
        super(buffer);
        setFunctionId(9112);
    }

    public OptionWithdrawPacket() {
        super(9112);
    }

    /**
     * No-op when mBizDataset is null; a row is appended only on an empty dataset, so both setters
     * share one row.
     */
    public void setEntrustNo(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_no", value);
        }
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

}
