/*
 * Request for function 10601 that can be built empty or from bytes, with one input, prod_type,
 * stored in the packet's single row.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ProdTypeRequest extends TradeRequest {
    public ProdTypeRequest() {
        super(10601);
    }

    public ProdTypeRequest(byte[] data) {
        super(data);
        // Sets the id to 10601 after the base constructor.
        this.setFunctionId(10601);
    }

    public void setProdType(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_type");
            // The row is appended only when the packet has none.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_type", value);
        }

    }
}
