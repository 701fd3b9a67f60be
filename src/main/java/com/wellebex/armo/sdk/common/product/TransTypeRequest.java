/*
 * Request for function 397 that writes prod_code, prod_type and trans_type into one packet row and
 * reads client_id from the same packet. Each setter adds its column and creates the row only when
 * the packet is empty, so the setters can be called in any order.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class TransTypeRequest extends TradeRequest {
    public TransTypeRequest() {
        super(397);
    }

    public void setProdCode(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_code");
            // Only the first setter call finds zero rows and appends one; later calls reuse it.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_code", value);
        }

    }

    public void setProdType(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_type", value);
        }

    }

    @Override
    public String getClientId() {
        // Overrides the base class to read client_id straight from the packet, returning "" when
        // the packet is null.
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("client_id");
        }

        return value;
    }

    public void setTransType(String value) {
        if(this.packet != null) {
            // trans_type goes into the same shared row as prod_code and prod_type.
            this.packet.addField("trans_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("trans_type", value);
        }

    }
}
