/*
 * Request for function 10453 that sets query_mode on its packet row and reads fund_account from
 * the same packet, returning "" when no packet is attached.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class QueryModeFundRequest extends TradeRequest {
    public QueryModeFundRequest() {
        super(10453);
    }

    public void setQueryMode(String value) {
        if(this.packet != null) {
            this.packet.addField("query_mode");
            // A row is appended only if the packet has none.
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
}
