/*
 * Builds function 7804 carrying only the exchange type. The setter adds the column, creates a row
 * if the packet is empty, then writes the value, and does nothing when there is no packet.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (7804)
 *
 */

public class ExchangeTypeRequest extends TradeRequest {

    public ExchangeTypeRequest() {
        super(7804);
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
