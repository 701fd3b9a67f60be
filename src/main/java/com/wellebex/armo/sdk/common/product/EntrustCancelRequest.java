/*
 * Request for function 10493 with one input, entrust_no, stored in the packet's single row.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustCancelRequest extends TradeRequest {
    public EntrustCancelRequest() {
        super(10493);
    }

    public void setEntrustNo(String value) {
        // Does nothing when no packet is attached.
        if(this.packet != null) {
            this.packet.addField("entrust_no");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("entrust_no", value);
        }

    }
}
