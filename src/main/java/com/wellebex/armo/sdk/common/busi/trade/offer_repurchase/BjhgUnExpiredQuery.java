/*
 * Builds a request for function number 7721 by filling string columns of the inherited
 * mBizDataset, and exposes getters for client_id and fund_account. Each setter adds its column,
 * appends a row only if the dataset has none, then writes the value. All fields therefore land in
 * one shared row no matter which setter is called first. A null mBizDataset turns setters into
 * no-ops and makes getters return an empty string. Unlike the 7722 query in this package, it takes
 * advance_buy_flag instead of begin and end dates.
 */
package com.wellebex.armo.sdk.common.busi.trade.offer_repurchase;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

public class BjhgUnExpiredQuery extends TradePacket {

    /**
     * There is no constructor taking received bytes, unlike the option packets, so this class is
     * filled only through its setters.
     */
    public BjhgUnExpiredQuery() {
        super(7721);
    }

    @Override
    public void setSessionNo(String sessionNo) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("SessionNo");
            // The row is appended only on the first write to an empty dataset; without it, the
            // first updateString would have no current row to write into.
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("SessionNo", sessionNo);
        }
    }

    @Override
    public void setEntrustSafety(String entrustSafety) {
        // Like every setter here, it repeats the null check, so each field is dropped on its own
        // if the dataset is missing.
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

    public void setAdvanceBuyFlag(String advanceBuyFlag) {
        if (mBizDataset != null) {
            // advance_buy_flag is passed through as a raw string; this class does not check or
            // restrict its value.
            mBizDataset.addColumn("advance_buy_flag");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("advance_buy_flag", advanceBuyFlag);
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

    /**
     * exchange_type is written without validation; the caller supplies the exchange code string as
     * is.
     */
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
        // Writes the same fund_account column that getFundAccount looks up, following the usual
        // column, row, value order.
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", fundAccount);
        }
    }

}
