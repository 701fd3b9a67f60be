/*
 * Sends function 7805 with no fields of its own; only the id is set.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (7805): 无附加参数
 *
 */


public class SimpleRequest extends TradeRequest {

    public SimpleRequest() {
        super(7805);
    }

}
