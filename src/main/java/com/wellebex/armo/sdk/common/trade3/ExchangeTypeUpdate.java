/*
 * Builds function 7806 carrying the exchange type alone, stored the same way as in the 7804
 * request: add the column, ensure a row exists, then update it. A null packet leaves it unset.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (7806)
 *
 */

public class ExchangeTypeUpdate extends TradeRequest {

    public ExchangeTypeUpdate() {
        super(7806);
    }

    /**
     * 交易类别
     *
     */
    @Override
    public void setExchangeType(String use) {
        if (this.packet != null) {
            packet.addColumn("exchange_type");
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("exchange_type", use);
        }
    }

}
