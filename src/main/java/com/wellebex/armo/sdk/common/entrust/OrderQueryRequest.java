/*
 * Builds an order-query trade request on a TradeRequest packet, tagged with function id 333 by
 * both constructors. The setters put string filter and sort fields into one packet row, creating
 * the row on first use and doing nothing when there is no packet. The getters read fields from
 * that packet and return an empty string when the packet is missing.
 */
package com.wellebex.armo.sdk.common.entrust;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class OrderQueryRequest extends TradeRequest {

    public OrderQueryRequest() {
        super(333);
    }

    public OrderQueryRequest(byte[] bytes) {
        super(bytes);
        // Set after the superclass constructor has handled the bytes, so the id stays 333.
        this.setFunctionId(333);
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

    public void setActionIn(String actionIn) {
        if(this.packet != null) {
            this.packet.addField("action_in");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("action_in", actionIn);
        }

    }

    public void setMarketFlag(String marketFlag) {
        if(this.packet != null) {
            this.packet.addField("market_flag");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("market_flag", marketFlag);
        }

    }

    @Override
    public String getFundAccount() {
        return this.packet != null?this.packet.getString("fund_account"):"";
    }

    public void setSortDirection(String sortDirection) {
        if(this.packet != null) {
            this.packet.addField("sort_direction");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("sort_direction", sortDirection);
        }

    }

    public String getConferNo() {
        // confer_no and stock_code have getters but no setters in this class, so they return only
        // values already in the packet.
        return this.packet != null?this.packet.getString("confer_no"):"";
    }

    public String getStockCode() {
        return this.packet != null?this.packet.getString("stock_code"):"";
    }
}
