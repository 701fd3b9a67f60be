/*
 * Request for function 10412 that collects entrust_balance, prod_code and prodta_no into one
 * packet row and reads serial_no from the same packet. It can be created empty or from a byte
 * array, and both paths finish with function id 10412.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustBalanceRequest extends TradeRequest {
    public EntrustBalanceRequest() {
        super(10412);
    }

    public EntrustBalanceRequest(byte[] data) {
        super(data);
        // Setting the id after super(data) makes sure this request carries 10412, whatever the
        // base constructor assigned.
        this.setFunctionId(10412);
    }

    public void setEntrustBalance(String value) {
        if(this.packet != null) {
            this.packet.addField("entrust_balance");
            // Appending only for an empty packet stops repeated setter calls from adding extra
            // rows.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("entrust_balance", value);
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
     * Returns "" when there is no packet, otherwise the serial_no value as is.
     */
    public String getSerialNo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("serial_no");
        }

        return value;
    }
}
