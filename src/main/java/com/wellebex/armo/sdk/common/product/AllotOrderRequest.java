/*
 * Request with function id 10414 that puts allot_no, prod_code and prodta_no into a single packet
 * row. Each setter checks the row count itself, so the setters can be called in any order.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AllotOrderRequest extends TradeRequest {
    public AllotOrderRequest() {
        super(10414);
    }

    public void setAllotNo(String value) {
        // With a null packet the value is dropped without any error.
        if(this.packet != null) {
            this.packet.addField("allot_no");
            // Only the first setter to run appends the row; later setters see a nonzero count and
            // write into that same row.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("allot_no", value);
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
}
