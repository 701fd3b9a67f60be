/*
 * Builds function 28558 with one field, the exchange type, written into the inherited packet. The
 * row is created only if the packet has none, and nothing is stored when there is no packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (28558)
 *
 */

public class ExchangeTypeNotify extends TradeRequest {

    public ExchangeTypeNotify() {
        super(28558);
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
