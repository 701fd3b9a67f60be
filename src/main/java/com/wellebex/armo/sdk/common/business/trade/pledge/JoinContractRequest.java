/*
 * Builds the contract-number query, function 7798. It sets the exchange type, contract date and
 * contract number in the inherited packet and reads the error information from it.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (7798): 查询约定号
 */
public class JoinContractRequest extends TradeRequest {
    public JoinContractRequest() {
        super(7798);
    }

    public JoinContractRequest(byte[] data) {
        super(data);
        // Fixes the id at 7798 after the base constructor has taken the raw data.
        this.setFunctionId(7798);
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
        // Returns an empty string rather than null when there is no packet, so callers can treat
        // the result as text without a null check.
        return "";
    }

    /**
     * 约定委托日期
     *
     */
    public void setDateBack(String use) {
        if (this.packet != null) {
            packet.addColumn("date_back");
            // The first setter to run creates the row; later setters find at least one row and do
            // not append another.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("date_back", use);
        }
    }

    /**
     * 约定号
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

}
