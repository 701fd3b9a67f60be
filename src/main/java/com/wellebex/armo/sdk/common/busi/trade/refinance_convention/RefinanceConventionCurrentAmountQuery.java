/*
 * Margin query for the current quantity under function id 9012; it adds no fields of its own and
 * uses only what MarginTradePacket provides.
 */
package com.wellebex.armo.sdk.common.busi.trade.refinance_convention;

import com.wellebex.armo.sdk.common.busi.margin.MarginTradePacket;

/**
 * <p>
 * 当前数量查询
 * </p>
 */
public class RefinanceConventionCurrentAmountQuery extends MarginTradePacket{

    public RefinanceConventionCurrentAmountQuery() {
        super(9012);
    }
}
