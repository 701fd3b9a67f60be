/*
 * Builds the request for function 511, a reserved cash limit declaration, by writing each field as
 * a named string column into the inherited dataset mBizDataset. Every setter follows the same
 * steps: do nothing when the dataset is null, add the column, append a row only when the dataset
 * has none, then write the value. On a packet with no rows, the first setter called creates the
 * single row and later setters append none, so the setters can be called in any order.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 功能：预约现金限额申报。功能号：511。
 */
public class CashReservedRegPacket extends TradePacket {
    /**
     * Passes function number 511 to the base constructor; this class has no byte-array
     * constructor, unlike the other packets beside it.
     */
    public CashReservedRegPacket() {
        super(511);
    }

    /**
     * <b>说明</b>
     * <p>
     * 会话编号
     * </p>
     *
     * @param SessionNo
     */
    @Override
    public void setSessionNo(String SessionNo) {
        // When the dataset is null, every setter here silently does nothing: no value is stored
        // and no error is raised.
        if (mBizDataset != null) {
            mBizDataset.addColumn("SessionNo");
            // Example: on an empty dataset, setSessionNo("A") sees 0 rows and appends one; a later
            // setBranchNo("1") sees 1 row, appends nothing, and adds branch_no next to SessionNo.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // The key is the mixed-case "SessionNo", not snake case like the other keys, so any
            // code reading it back must use that exact spelling.
            mBizDataset.updateString("SessionNo", SessionNo);
        }
    }

    @Override
    public void setBranchNo(String branch_no) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("branch_no", branch_no);
        }
    }

    @Override
    public void setClientId(String client_id) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("client_id", client_id);
        }
    }

    @Override
    public void setEntrustSafety(String entrust_safety) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_safety");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_safety", entrust_safety);
        }
    }

    @Override
    public void setFundAccount(String fund_account) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", fund_account);
        }
    }

    @Override
    public void setOpEntrustWay(String op_entrust_way) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_entrust_way", op_entrust_way);
        }
    }

    @Override
    public void setOpStation(String op_station) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_station", op_station);
        }
    }

    @Override
    public void setPassword(String password) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("password");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("password", password);
        }
    }


    /**
     * The amount is stored as the string it is given, with no parsing or range check, so a
     * malformed number is not rejected here.
     */
    public void setReserveBalance(String reserve_balance) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("reserve_balance");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("reserve_balance", reserve_balance);
        }
    }

    public void setStockCode(String stock_code) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", stock_code);
        }
    }

    /**
     * The date is passed through as given; its format is not checked before it is stored under
     * valid_date.
     */
    public void setValidDate(String valid_date) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("valid_date");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("valid_date", valid_date);
        }
    }

}
