/*
 * Builds a packet with function id 9130 whose setters write entrust bs, exchange type, two fund
 * account fields, option account, seat number and stock code into mBizDataset. Each of those
 * setters silently does nothing when the dataset is null and appends a row only if none exists, so
 * all inputs land in a single row. The covered flag takes a different path through the inherited
 * setInfoByParam. The single getter reads enable_amount back from the same dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.option;

public class OptionTranferAmountPacket extends OptionTradePacket {
    /**
     * Wraps the received buffer, then sets function id 9130, the value the no-argument constructor
     * also passes to the superclass.
     */
    public OptionTranferAmountPacket(byte[] buffer) {
        super(buffer);
        setFunctionId(9130);
    }

    public OptionTranferAmountPacket() {
        super(9130);
    }

    public void setEntrustBs(String value) {
        // When mBizDataset is null the value is dropped without error; otherwise addColumn runs
        // before the row check, and a row is appended only on an empty dataset.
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
     * Writes fund_account_comm, a separate column from fund_account_opt, so the two account values
     * are kept apart within the one row.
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

    public void setSeatNo(String value) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("seat_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("seat_no", value);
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
     * Returns an empty string when mBizDataset is null rather than throwing.
     */
    public String getEnableAmount() {
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }

	/**
	 * 备兑标志
	 */
	public void setCoveredFlag(String value) {
		// Delegates to the inherited setInfoByParam with key covered_flag instead of touching
		// mBizDataset directly, so its handling of a null dataset or missing row is whatever that
		// method does.
		setInfoByParam("covered_flag", value);
	}
}
