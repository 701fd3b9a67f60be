/*
 * Builds a packet with function id 9131 whose setters put entrust amount, entrust bs, exchange
 * type, two fund account fields, option account and stock code into one row of mBizDataset, and
 * whose only getter reads entrust_no from that dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionTranferPacket extends OptionTradePacket {
    /**
     * Wraps the buffer and then sets function id 9131, the same id the no-argument constructor
     * gives the superclass.
     */
    public OptionTranferPacket(byte[] buffer) {
        super(buffer);
        setFunctionId(9131);
    }

    public OptionTranferPacket() {
        super(9131);
    }

    public void setEntrustAmount(String value) {
        // Entrust amount is passed as a string and written unchanged, with no numeric check; a
        // null dataset makes the call a no-op.
        if (mBizDataset != null) {
            // Adds the column first, then appends a row only when the row count is zero, so
            // calling several setters in a row still leaves exactly one row in a dataset that
            // began empty.
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_amount", value);
        }
    }

    public void setEntrustBs(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_bs");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_bs", value);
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

    /**
     * Writes fund_account_comm, kept in its own column apart from fund_account_opt set below.
     */
    public void setFundAccountComm(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account_comm");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account_comm", value);
        }
    }

    public void setFundAccountOpt(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account_opt");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account_opt", value);
        }
    }

    public void setOptionAccount(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("option_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("option_account", value);
        }
    }

    public void setStockCode(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", value);
        }
    }

    /**
     * Yields an empty string when mBizDataset is null.
     */
    public String getEntrustNo() {
        return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
    }

}
