/*
 * Request for function 10413 that takes amount, prod_code and prodta_no as inputs and exposes
 * serial_no from the same packet. It can be built empty or from raw bytes, and in both cases it
 * ends up with function id 10413.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AmountSerialRequest extends TradeRequest {
    public AmountSerialRequest() {
        super(10413);
    }

    public AmountSerialRequest(byte[] data) {
        // The base constructor handles the bytes first; the id is then set explicitly, so this
        // request reports 10413 whatever the base constructor set.
        super(data);
        this.setFunctionId(10413);
    }

    public void setAmount(String value) {
        if(this.packet != null) {
            this.packet.addField("amount");
            // Appending only for an empty packet keeps all three inputs on one row instead of one
            // row per setter.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("amount", value);
        }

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
     * Returns "" while no packet is attached; otherwise returns whatever the packet holds under
     * serial_no.
     */
    public String getSerialNo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("serial_no");
        }

        return value;
    }
}
