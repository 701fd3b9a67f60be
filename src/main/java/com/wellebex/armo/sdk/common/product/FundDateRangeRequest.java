/*
 * Request for function 10940 that writes begin_date and end_date into one packet row and reads
 * fund_account and client_id from the same packet. Its setters and getters all skip the packet
 * when it is null; in that case the getters return "".
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class FundDateRangeRequest extends TradeRequest {
    public FundDateRangeRequest() {
        super(10940);
    }

    public void setBeginDate(String value) {
        if(this.packet != null) {
            this.packet.addField("begin_date");
            // The first date setter to run appends the row; the other reuses it.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("begin_date", value);
        }

    }

    public void setEndDate(String value) {
        if(this.packet != null) {
            this.packet.addField("end_date");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("end_date", value);
        }

    }

    @Override
    public String getFundAccount() {
        // These getters override the base class and take the value straight from the packet field.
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
