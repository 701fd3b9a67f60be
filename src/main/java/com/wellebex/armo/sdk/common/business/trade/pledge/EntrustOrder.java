/*
 * Builds the stock-pledge order request, function 28761. Only a no-argument constructor exists, so
 * instances of this class always start from the id rather than from received bytes. Each setter
 * adds its column to the inherited packet, creates the first row if the packet has none, and
 * writes the string into it. Nothing is read back by this class.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (28761):股票质押委托
 *
 */

public class EntrustOrder extends TradeRequest {

    public EntrustOrder() {
        super(28761);
    }

    /**
     * 交易类别
     *
     */
    @Override
    public void setExchangeType(String use) {
        // When packet is null, every setter here returns without storing the value anywhere.
        if (this.packet != null) {
            packet.addColumn("exchange_type");
            // Guarding on a row count of zero keeps all order fields together. Once any field is
            // set, the row count is 1 and no further row is added.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("exchange_type", use);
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
            // Values are stored as strings; the amount is not checked as a number here.
            packet.updateString("entrust_amount", use);
        }
    }

    /**
     * 委托标志
     *
     */
    public void setEntrustBs(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_bs");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_bs", use);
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

}
