/*
 * Request for function 10491 that writes entrust_price, prod_code, prod_prop and prodta_no into
 * one packet row and reads enable_buy_amount from the same packet. Each setter adds its column,
 * creates the first row if the packet has none, and then writes its value. Because of this,
 * setters can run in any order, and a null packet turns each of them into a no-op.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class BuyEntrustRequest extends TradeRequest {
    public BuyEntrustRequest() {
        super(10491);
    }

    public BuyEntrustRequest(byte[] data) {
        // After the byte-based base constructor has run, the id is forced to 10491.
        super(data);
        this.setFunctionId(10491);
    }

    public void setEntrustPrice(String value) {
        if(this.packet != null) {
            this.packet.addField("entrust_price");
            // The zero-count check means only the first setter call creates a row; the rest reuse
            // it.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("entrust_price", value);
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

    public void setProdProp(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_prop");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_prop", value);
        }

    }

    /**
     * Returns "" when the packet is null; otherwise returns the packet's enable_buy_amount value
     * as is.
     */
    public String getEnableBuyAmount() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("enable_buy_amount");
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
