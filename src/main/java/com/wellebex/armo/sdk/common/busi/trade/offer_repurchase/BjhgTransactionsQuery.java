/*
 * Builds a request for function number 7722 by writing string fields into the inherited business
 * dataset mBizDataset, and reads client and fund account values back from it. Every setter follows
 * one pattern: add the named column, make sure a row exists, then write the value. Whichever
 * setter runs first therefore creates the single row that all later setters share, and setters may
 * run in any order. When mBizDataset is null, setters do nothing and getters return an empty
 * string instead of failing.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BjhgTransactionsQuery extends TradePacket {

    public BjhgTransactionsQuery() {
        // Passes 7722 to TradePacket; the other repurchase query in this package passes 7721 and
        // takes advance_buy_flag in place of the two date fields.
        super(7722);
    }

    @Override
    public void setSessionNo(String sessionNo) {
        // A null dataset makes the call a silent no-op: the value is dropped with no error, so the
        // caller cannot tell it was lost.
        if (mBizDataset != null) {
            // The key is written as SessionNo in mixed case, while every other column here uses
            // lower snake case; keep this exact spelling when editing it.
            mBizDataset.addColumn("SessionNo");
            // A row is appended only to an empty dataset; once one exists, later setters overwrite
            // columns in that same row rather than adding rows.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("SessionNo", sessionNo);
        }
    }

    public void setBeginDate(String beginDate) {
        if (mBizDataset != null) {
            // begin_date and end_date are stored as plain strings with no format or range check,
            // so whatever date layout the caller passes is kept unchanged.
            mBizDataset.addColumn("begin_date");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("begin_date", beginDate);
        }
    }
    public void setEndDate(String endDate) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("end_date");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("end_date", endDate);
        }
    }


    @Override
    public void setEntrustSafety(String entrustSafety) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_safety");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_safety", entrustSafety);
        }
    }

    @Override
    public void setOpEntrustWay(String opEntrustWay) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_entrust_way", opEntrustWay);
        }
    }

    @Override
    public void setOpStation(String opStation) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_station", opStation);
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

    @Override
    public void setBranchNo(String branchNo) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("branch_no", branchNo);
        }
    }

    /**
     * 获得：客户号
     * 属性ID:client_id
     */
    @Override
    public String getClientId() {
        // Reads client_id from the dataset; a null dataset yields an empty string rather than an
        // exception.
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 填写：客户号
     * 属性ID:client_id
     */
    @Override
    public void setClientId(String clientId) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("client_id", clientId);
        }
    }

    @Override
    public void setExchangeType(String exchangeType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchangeType);
        }
    }

    /**
     * 获得：资金帐号
     * 属性ID:fund_account
     */
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * 填写：资金帐号
     * 属性ID:fund_account
     */
    @Override
    public void setFundAccount(String fundAccount) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", fundAccount);
        }
    }


}
