/*
 * Describes function 262, a delisting declaration, both as an outgoing request and as a wrapper
 * for received bytes. The setters write caller values as string columns into mBizDataset, adding a
 * row only when the dataset is empty so that all fields share one row. Four getters then read
 * error_code, error_info, error_no and error_result from the same dataset, each returning an empty
 * string when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 功能：退市申报。功能号：262
 */
public class DelistingSubscribePacket extends TradePacket {
    /**
     * Parses the received bytes through the base constructor, then sets the function number to 262
     * so the packet is identified as 262 after parsing.
     */
    public DelistingSubscribePacket(byte data[]) {
        super(data);
        setFunctionId(262);
    }

    public DelistingSubscribePacket() {
        super(262);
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
        // The empty-dataset check lets this setter be called first or last: only the first setter
        // run on an empty dataset appends the row.
        if (mBizDataset != null) {
            mBizDataset.addColumn("SessionNo");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // Stored under the mixed-case key "SessionNo", unlike the snake_case keys used by the
            // other fields in this packet.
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
     * Each of the four error getters reads a different column; a missing dataset gives "" rather
     * than null, so callers cannot tell an absent dataset from an empty value.
     */
    public String getErrorCode() {
        return mBizDataset != null ? mBizDataset.getString("error_code") : "";
    }

    /**
     * <b>说明</b>
     * <p>
     * 错误信息
     * </p>
     *
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }

    /**
     * error_no is returned as a string, not a number, so callers comparing it must parse it or
     * compare text.
     */
    public String getErrorNo() {
        return mBizDataset != null ? mBizDataset.getString("error_no") : "";
    }

    /**
     * Same null fallback as the other getters, applied to the error_result column.
     */
    public String getErrorResult() {
        return mBizDataset != null ? mBizDataset.getString("error_result") : "";
    }
}
