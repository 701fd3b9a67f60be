/*
 * Request for function 10420 that puts prodholder_kind and prodta_no into one packet row. It can
 * be created empty or from a byte array, and both paths finish with function id 10420.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ProductHolderRequest extends TradeRequest {
    public ProductHolderRequest() {
        super(10420);
    }

    public ProductHolderRequest(byte[] data) {
        super(data);
        // Forces the id to 10420 after super(data).
        this.setFunctionId(10420);
    }

    public void setProdholderKind(String value) {
        if(this.packet != null) {
            this.packet.addField("prodholder_kind");
            // The first setter to run creates the row, and the second writes into it.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prodholder_kind", value);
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
