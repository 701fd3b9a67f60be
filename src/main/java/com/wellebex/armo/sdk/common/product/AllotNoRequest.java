/*
 * Request with function id 10075 that carries one input field, allot_no.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AllotNoRequest extends TradeRequest {
    public AllotNoRequest() {
        super(10075);
    }

    public void setAllotNo(String value) {
        if(this.packet != null) {
            this.packet.addField("allot_no");
            // An empty packet gets a row first, so setFieldValue has a row to write into.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("allot_no", value);
        }

    }
}
