/*
 * Builds the stock-pledge cancellation request, function 28760, which carries the exchange type
 * and the entrust number of the order to cancel in the inherited packet.
 */
package com.wellebex.armo.sdk.common.business.trade.pledge;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

/**
 * (28760):股票质押撤单
 *
 */

public class EntrustCancel extends TradeRequest {

    public EntrustCancel() {
        super(28760);
    }

    public EntrustCancel(byte[] data) {
        super(data);
        // Reset to 28760 after the base class has taken the byte data.
        this.setFunctionId(28760);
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

    /**
     * 撤单委托编号
     *
     */
    public void setEntrustNo(String use) {
        if (this.packet != null) {
            packet.addColumn("entrust_no");
            // Same single-row rule as setExchangeType: a row is added only if none exists yet.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.updateString("entrust_no", use);
        }
    }

}
