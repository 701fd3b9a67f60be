/*
 * Builds a request with function id 10077 and reads fund_account and client_id straight from its
 * packet.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class AccountRequest extends TradeRequest {
    public AccountRequest() {
        super(10077);
    }

    @Override
    public String getFundAccount() {
        // Starts as an empty string, so a request with no packet attached returns "" rather than
        // failing.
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
