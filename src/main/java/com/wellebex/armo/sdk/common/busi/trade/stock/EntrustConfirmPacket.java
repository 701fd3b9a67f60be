/*
 * Builds function 302, which confirms an order declaration, on the TradeRequest base rather than
 * TradePacket. Most fields are written with the null-guarded steps of adding a column, appending a
 * row only when the dataset is empty and updating the string. business_flag and enable_amount go
 * through setInfoByParam and getInfoByParam instead. After the exchange, getEntrustNo,
 * getErrorInfo and getErrorNo read reply columns from the same dataset, each falling back to ""
 * when there is no dataset.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * 功能：委托申报确认。功能号：302。
 */
public class EntrustConfirmPacket extends TradeRequest {
    /**
     * Runs the base byte-array parsing first and then sets the function number to 302, so the
     * packet is identified as 302 after parsing.
     */
    public EntrustConfirmPacket(byte[] data) {
        super(data);
        setFunctionId(302);
    }

    public EntrustConfirmPacket() {
        super(302);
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
        // Like every setter in this class, this is a no-op when mBizDataset is null; otherwise the
        // first setter run on an empty dataset creates the one row that all fields share.
        if (mBizDataset != null) {
            mBizDataset.addColumn("SessionNo");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // The key is the mixed-case "SessionNo"; every other field here uses a snake_case key.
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


    /**
     * Stores the confirmation flag as a raw string; this class does not check which values are
     * allowed.
     */
    public void setConfirmFlag(String confirm_flag) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("confirm_flag");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("confirm_flag", confirm_flag);
        }
    }

    /**
     * Writes the suitability risk-match flag as a request field; EntrustPricePacket has a getter
     * that reads this same column name from its reply.
     */
    public void setEligRiskmatchFlag(String elig_riskmatch_flag) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("elig_riskmatch_flag");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("elig_riskmatch_flag", elig_riskmatch_flag);
        }
    }

    /**
     * The quantity is kept as text with no numeric parsing, so formatting such as decimal places
     * reaches the dataset unchanged.
     */
    public void setEntrustAmount(String entrust_amount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_amount");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_amount", entrust_amount);
        }
    }

    public void setEntrustBs(String entrust_bs) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_bs");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_bs", entrust_bs);
        }
    }

    /**
     * The price is stored as the given string, with no range or tick check here.
     */
    public void setEntrustPrice(String entrust_price) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_price");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_price", entrust_price);
        }
    }

    public void setEntrustProp(String entrust_prop) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_prop");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_prop", entrust_prop);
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

    public void setEntrustType(String entrust_type) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_type", entrust_type);
        }
    }

    /**
     * Overrides the base setter so that exchange_type is written into this packet's dataset with
     * the same append-once row rule.
     */
    @Override
    public void setExchangeType(String exchange_type) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchange_type);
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
     * seat_no, stock_account and stock_code are fields this class declares itself; each follows
     * the same null-guarded write steps.
     */
    public void setSeatNo(String seat_no) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("seat_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("seat_no", seat_no);
        }
    }

    public void setStockAccount(String stock_account) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_account", stock_account);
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
     * <b>说明</b>
     * <p>
     * 委托编号
     * </p>
     *
     * @return 委托编号
     */
    public String getEntrustNo() {
        // Reads the order number from the reply; it is "" when there is no dataset, so an empty
        // result does not by itself show whether the reply carried one.
        return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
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
        // Returns error_info as a string, or "" when there is no dataset, matching the fallback of
        // the other getters in this class.
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }

    /**
     * error_no comes back as text; callers that test for a numeric code must parse it themselves.
     */
    public String getErrorNo() {
        return mBizDataset != null ? mBizDataset.getString("error_no") : "";
    }

    /** 设置 业务标志 */
    public void setBusinessFlag(String businessFlag) {
        // Goes through setInfoByParam instead of the dataset steps above, so whether a row is
        // added or the dataset is null-checked depends on the TradeRequest base.
        setInfoByParam("business_flag", businessFlag);
    }

    /** 获取 可委托数量 */
    public String getEnableAmount() {
        // Uses getInfoByParam, whereas EntrustPricePacket reads enable_amount directly from
        // mBizDataset with a "" fallback.
        return getInfoByParam("enable_amount");
    }
}
