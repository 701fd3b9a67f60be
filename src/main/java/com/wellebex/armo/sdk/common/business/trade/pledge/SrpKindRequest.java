/*
 * Builds function 7797, which carries a new opening type, srp_kind, together with the exchange
 * type, original date, amount, balance, funder number, original contract number and stock code.
 * Every setter adds its column, makes sure a row exists, and writes the value, so fields can be
 * set in any order. The only value read back is the error information, returned as an empty string
 * when there is no packet. There is no byte-array constructor, so instances always start from the
 * fixed id.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (7797)
 */
public class SrpKindRequest extends TradeRequest {

    public SrpKindRequest() {
        super(7797);
    }

    /**
     * 交易类别
     *
     */
    @Override
    public void setExchangeType(String use) {
        if (this.packet != null) {
            packet.addColumn("exchange_type");
            if (packet.getRowCount() == 0) {
                // The zero-row check lets the setters be called in any order: whichever runs first
                // appends the row, and the rest find it and only update.
                packet.appendRow();
            }
            packet.updateString("exchange_type", use);
        }
    }

    /**
     * 错误信息
     *
     */
    @Override
    public String getErrorInfo() {
        if (this.packet != null) {
            return this.packet.getString("error_info");
        }
        // Empty string, not null, when the packet is missing, so the result can be used as text
        // directly.
        return "";
    }

    /**
     * 原委托日期(同约)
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
     * 原约定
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
     * 新增开通类型
     *
     */
    public void setSrpKind(String use) {
        if (this.packet != null) {
            packet.addColumn("srp_kind");
            if (packet.getRowCount() == 0) {
                // srp_kind is the only column here that no other request in this package sets; it
                // is stored with the same add, ensure-row and update steps.
                packet.appendRow();
            }
            packet.updateString("srp_kind", use);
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
            // Like every value here, the stock code is passed through as a string without any
            // check before updateString.
            packet.updateString("stock_code", use);
        }
    }

}
