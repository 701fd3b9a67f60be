/*
 * Builds a stock-transfer trade request on a TradeRequest packet, tagged with function id 393 by
 * both constructors. Its setters write exchange type, stock code and transfer type into one packet
 * row, appending the row only when the packet has none. Its getters read fields back from the same
 * packet, giving an empty string when no packet exists.
 */
package com.wellebex.armo.sdk.common.entrust;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class StockTransferRequest extends TradeRequest {

    public StockTransferRequest() {
        super(393);
    }

    public StockTransferRequest(byte[] bytes) {
        super(bytes);
        // Applied after the superclass has processed the bytes, so the id ends as 393.
        this.setFunctionId(393);
    }

    @Override
    public void setExchangeType(String exchangeType) {
        if(this.packet != null) {
            this.packet.addField("exchange_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("exchange_type", exchangeType);
        }

    }

    public void setStockCode(String stockCode) {
        if(this.packet != null) {
            this.packet.addField("stock_code");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("stock_code", stockCode);
        }

    }

    public void setTransType(String transType) {
        if(this.packet != null) {
            this.packet.addField("trans_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("trans_type", transType);
        }

    }

    public String getConferNo() {
        // confer_no, entrust_amount, entrust_price and seat_no are read here but written by no
        // setter in this class, so they return only what the packet already holds.
        return this.packet != null?this.packet.getString("confer_no"):"";
    }

    public String getEntrustAmount() {
        return this.packet != null?this.packet.getString("entrust_amount"):"";
    }

    public String getEntrustPrice() {
        return this.packet != null?this.packet.getString("entrust_price"):"";
    }

    public String getSeatNo() {
        return this.packet != null?this.packet.getString("seat_no"):"";
    }

    public String getStockCode() {
        return this.packet != null?this.packet.getString("stock_code"):"";
    }
}
