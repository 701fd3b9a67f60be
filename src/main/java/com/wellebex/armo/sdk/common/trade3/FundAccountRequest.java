/*
 * Deprecated request for function 304 whose no-argument constructor also passes 103. Its one
 * setter puts the fund account into the packet with insertString and does nothing when there is no
 * packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

@Deprecated
public class FundAccountRequest extends TradeRequest {

    public FundAccountRequest() {
        super(103, 304);
    }

    public FundAccountRequest(byte[] data) {
        super(data);
        this.setFunctionId(304);
    }

    /**
     * 资金帐号
     *
     */
    @Override
    public void setFundAccount(String fundAccount) {
        if (this.packet != null) {
            this.packet.insertString("fund_account", fundAccount);
        }
    }
}
