/*
 * Request for function 10452 that takes query_mode and reads fund_account and client_id from its
 * packet. Each getter returns an empty string when there is no packet.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class QueryModeRequest extends TradeRequest {
    public QueryModeRequest() {
        super(10452);
    }

    public void setQueryMode(String value) {
        if(this.packet != null) {
            this.packet.addField("query_mode");
            // The row is created only when the packet is empty, so repeated calls overwrite one
            // row.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("query_mode", value);
        }

    }

    @Override
    public String getFundAccount() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("fund_account");
        }

        return value;
    }

    @Override
    public String getClientId() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("client_id");
        }

        return value;
    }
}
