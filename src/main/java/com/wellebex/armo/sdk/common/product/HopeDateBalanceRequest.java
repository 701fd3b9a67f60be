/*
 * Request for function 10071 that fills entrust_balance, hope_date, prod_code and prodta_no into
 * one packet row and exposes serial_no from the same packet. Both constructors leave the function
 * id at 10071. A null packet makes every setter a no-op and makes getSerialNo return an empty
 * string.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class HopeDateBalanceRequest extends TradeRequest {
    public HopeDateBalanceRequest() {
        super(10071);
    }

    public HopeDateBalanceRequest(byte[] data) {
        // The id is forced to 10071 after the base constructor has processed the bytes.
        super(data);
        this.setFunctionId(10071);
    }

    public void setEntrustBalance(String value) {
        if(this.packet != null) {
            this.packet.addField("entrust_balance");
            // A row is created only when the packet has none, so every setter writes into the same
            // row.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("entrust_balance", value);
        }

    }

    public void setHopeDate(String value) {
        if(this.packet != null) {
            this.packet.addField("hope_date");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("hope_date", value);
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

    /**
     * Reads serial_no as a raw string from the packet.
     */
    public String getSerialNo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("serial_no");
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
}
