/*
 * Request for function 10943 that carries begin_date and end_date in one packet row. Values are
 * stored as given, with no check on their format or order.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class DateRangeFilterRequest extends TradeRequest {
    public DateRangeFilterRequest() {
        super(10943);
    }

    public void setBeginDate(String value) {
        if(this.packet != null) {
            this.packet.addField("begin_date");
            // Whichever of the two setters runs first creates the row; the other one writes into
            // it.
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
}
