/*
 * Request for function 10454 whose getFundAccount reads fund_account directly from the packet, or
 * returns "" when there is no packet.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class FundAccountRequest extends TradeRequest {
    public FundAccountRequest() {
        super(10454);
    }

    @Override
    public String getFundAccount() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("fund_account");
        }

        return value;
    }
}
