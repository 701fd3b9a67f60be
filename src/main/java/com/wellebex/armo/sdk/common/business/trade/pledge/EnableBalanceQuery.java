/*
 * Builds and reads the request for function 28763, the available funds and share quantity query.
 * The no-argument constructor starts a request with that id. The byte-array constructor hands the
 * data to the base class and then pins the id to 28763. Setters write request fields into the
 * inherited packet, and getters read result fields from it. Each getter falls back to an empty
 * string when there is no packet.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (28763):可用资金/股票数量查询
 *
 */

public class EnableBalanceQuery extends TradeRequest {

    public EnableBalanceQuery() {
        super(28763);
    }

    public EnableBalanceQuery(byte[] data) {
        super(data);
        // setFunctionId has to run after super(data), because Java requires the base constructor
        // to come first, and this keeps the id at 28763 for objects built from bytes.
        this.setFunctionId(28763);
    }

    /**
     * 交易类别
     *
     */
    @Override
    public void setExchangeType(String use) {
        // With no packet the value is dropped: the setter neither throws nor stores it anywhere
        // else.
        if (this.packet != null) {
            packet.addColumn("exchange_type");
            // A row is appended only when the packet is empty, so setters called in turn share it.
            // For example, setExchangeType sees 0 rows and appends one, then setStockCode sees 1
            // row and skips the append.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("exchange_type", use);
        }
    }

    /**
     * 委托价格
     *
     */
    public void setEntrustPrice(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_price");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_price", use);
        }
    }

    /**
     * 股东代码
     *
     */
    public void setStockAccount(String use) {
        if (this.packet != null) {
            packet.addColumn("stock_account");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("stock_account", use);
        }
    }

    /**
     * 资金账号
     *
     */
    @Override
    public String getFundAccount() {
        if (this.packet != null) {
            return this.packet.getString("fund_account");
        }
        // An empty string rather than null is returned when there is no packet, so callers of
        // these getters can use the result as text without a null check.
        return "";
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
     * 可用数量
     *
     */
    public String getEnableAmount() {
        if (this.packet != null) {
            return this.packet.getString("enable_amount");
        }
        return "";
    }

    /**
     * 可用资金
     *
     */
    public String getEnableBalance() {
        if (this.packet != null) {
            return this.packet.getString("enable_balance");
        }
        return "";
    }

    /**
     * 可申购额度
     *
     */
    public String getIpoBalance() {
        if (this.packet != null) {
            return this.packet.getString("ipo_balance");
        }
        return "";
    }

    /**
     * 自有资金
     *
     */
    public String getSelfBalance() {
        if (this.packet != null) {
            return this.packet.getString("self_balance");
        }
        return "";
    }

}
