/*
 * Request for function 10450 that can be built empty or from bytes, and that reads fund_account
 * and client_id from its packet, returning "" when no packet is attached.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class FundAccountClientRequest extends TradeRequest {
    public FundAccountClientRequest() {
        super(10450);
    }

    public FundAccountClientRequest(byte[] data) {
        // Pins the function id to 10450 after the base constructor.
        super(data);
        this.setFunctionId(10450);
    }

    @Override
    public String getFundAccount() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("fund_account");
        }

        return value;
    }

    @Override
    public String getClientId() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("client_id");
        }

        return value;
    }
}
