/*
 * Builds and reads function 28762, the reference maintenance-margin-ratio query. A caller fills in
 * the proposed pledge through setters that add a column, create a row only when the packet has
 * none, and update it. After that, the caller reads ratios and values back through getters that
 * return an empty string when there is no packet. getDateBack and getEntrustBalance read the very
 * columns that setDateBack and setEntrustBalance write on the same packet.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (28762):参考维持担保比例查询
 *
 */

public class MarginRatioQuery extends TradeRequest {

    public MarginRatioQuery() {
        super(28762);
    }

    public MarginRatioQuery(byte[] data) {
        super(data);
        // Set after super(data), so an object rebuilt from bytes still carries 28762.
        this.setFunctionId(28762);
    }

    /**
     * 交易类别
     *
     */
    @Override
    public void setExchangeType(String use) {
        if (this.packet != null) {
            packet.addColumn("exchange_type");
            // Appending only when the row count is zero means that, for example, setDateBack
            // followed by setEntrustAmount adds no second row. The first call sees 0 rows and
            // appends, and the second sees 1 row and only updates.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("exchange_type", use);
        }
    }

    /**
     * 委托日期
     *
     */
    public void setDateBack(String use) {
        if (this.packet != null) {
            packet.addColumn("date_back");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("date_back", use);
        }
    }

    /**
     * 委托数量
     *
     */
    public void setEntrustAmount(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_amount");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_amount", use);
        }
    }

    /**
     * 委托金额
     *
     */
    public void setEntrustBalance(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_balance");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_balance", use);
        }
    }

    /**
     * Reads av_margin_ratio, a column distinct from the margin_ratio read by getMarginRatio. Like
     * the other getters, it gives an empty string when there is no packet.
     */
    public String getAvMarginRatio() {
        if (this.packet != null) {
            return this.packet.getString("av_margin_ratio");
        }
        return "";
    }

    /**
     * 出资方编号
     *
     */
    public void setFunderNo(String use) {
        if (this.packet != null) {
            packet.addColumn("funder_no");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("funder_no", use);
        }
    }

    /**
     * 原约定号
     *
     */
    public void setJoinContractId(String use) {
        if (this.packet != null) {
            packet.addColumn("join_contract_id");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("join_contract_id", use);
        }
    }

    /**
     * 证券代码
     *
     */
    public void setStockCode(String use) {
        if (this.packet != null) {
            packet.addColumn("stock_code");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("stock_code", use);
        }
    }

    /**
     * 委托日期
     *
     */
    public String getDateBack() {
        // Reads the same date_back column that setDateBack writes.
        if (this.packet != null) {
            return this.packet.getString("date_back");
        }
        return "";
    }

    /**
     * 可用持仓数量(普通股数)
     *
     */
    public String getEnableAmount() {
        if (this.packet != null) {
            return this.packet.getString("enable_amount");
        }
        return "";
    }

    /**
     * 可担保价值
     *
     */
    public String getEntrustBalance() {
        // Shares the entrust_balance column with setEntrustBalance, so the value read is whatever
        // the packet holds under that key at the time of the call.
        if (this.packet != null) {
            return this.packet.getString("entrust_balance");
        }
        return "";
    }

    /**
     * 参考维持担保比例
     *
     */
    public String getMarginRatio() {
        if (this.packet != null) {
            return this.packet.getString("margin_ratio");
        }
        return "";
    }

}
