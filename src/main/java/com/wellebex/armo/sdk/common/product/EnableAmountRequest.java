/*
 * Request for function 10451 that takes prod_code as input and reads fund_account, client_id and
 * enable_amount from its packet. Each getter returns "" while no packet is attached.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EnableAmountRequest extends TradeRequest {
    public EnableAmountRequest() {
        super(10451);
    }

    public EnableAmountRequest(byte[] data) {
        // The id is reset to 10451 after the base constructor has consumed the bytes.
        super(data);
        this.setFunctionId(10451);
    }

    public void setProdCode(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_code");
            // A row is appended only when the packet has none, so prod_code goes into an existing
            // row if there is one.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_code", value);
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

    /**
     * Returns the raw enable_amount string; no number conversion is done here.
     */
    public String getEnableAmount() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("enable_amount");
        }

        return value;
    }
}
