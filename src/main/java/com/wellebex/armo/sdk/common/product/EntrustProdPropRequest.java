/*
 * Request for function 10490 that writes prod_code, prod_prop and prodta_no into one row and reads
 * error_info, fund_account and enable_amount from the same packet. Every getter gives "" when
 * there is no packet, and every setter does nothing in that case.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustProdPropRequest extends TradeRequest {
    public EntrustProdPropRequest() {
        super(10490);
    }

    public EntrustProdPropRequest(byte[] data) {
        // The function id is set back to 10490 after the byte-based base constructor.
        super(data);
        this.setFunctionId(10490);
    }

    /**
     * Takes error_info from the packet as an ordinary field instead of from the base class's own
     * implementation.
     */
    @Override
    public String getErrorInfo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("error_info");
        }

        return value;
    }

    public void setProdCode(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_code");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_code", value);
        }

    }

    public void setProdProp(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_prop");
            // A row is appended only for an empty packet, so prod_prop shares a row with the other
            // inputs.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_prop", value);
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

    public void setProdtaNo(String value) {
        if(this.packet != null) {
            this.packet.addField("prodta_no");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prodta_no", value);
        }

    }

    /**
     * Returns enable_amount as a raw string, with no numeric conversion.
     */
    public String getEnableAmount() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("enable_amount");
        }

        return value;
    }
}
