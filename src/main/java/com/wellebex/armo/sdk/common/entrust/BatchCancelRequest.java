/*
 * Builds a batch-cancel trade request on a TradeRequest packet, tagged with function id 334 by
 * both constructors. Each setter writes one named string field into the packet's row, creating
 * that row on first use. The getters read fields back from the same packet and return an empty
 * string when no packet exists.
 */
package com.wellebex.armo.sdk.common.entrust;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class BatchCancelRequest extends TradeRequest {

    public BatchCancelRequest() {
        super(334);
    }

    public BatchCancelRequest(byte[] bytes) {
        super(bytes);
        // Runs after the superclass has taken the bytes, so the function id ends as 334 whatever
        // the bytes carried.
        this.setFunctionId(334);
    }

    @Override
    public void setExchangeType(String exchangeType) {
        // With no packet the call does nothing. A row is appended only when none exists, so
        // repeated setters write into the single row made by the first call instead of adding
        // rows.
        if(this.packet != null) {
            this.packet.addField("exchange_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("exchange_type", exchangeType);
        }

    }

    @Override
    public String getErrorInfo() {
        return this.packet != null?this.packet.getString("error_info"):"";
    }

    public void setBatchFlag(String batchFlag) {
        if(this.packet != null) {
            this.packet.addField("batch_flag");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("batch_flag", batchFlag);
        }

    }

    public void setEntrustNo(String entrustNo) {
        if(this.packet != null) {
            this.packet.addField("entrust_no");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("entrust_no", entrustNo);
        }

    }

    public void setStockAccount(String stockAccount) {
        if(this.packet != null) {
            this.packet.addField("stock_account");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("stock_account", stockAccount);
        }

    }

    public String getEntrustNo() {
        return this.packet != null?this.packet.getString("entrust_no"):"";
    }
}
