/*
 * Holds money figures for one money type as strings; Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package com.wellebex.winner.trade.money;

import lombok.Data;

@Data
public class TradeMoney {

    private String moneyType;
    private TradeLabel label6;
    private String marketValue;
    private String assetBalance;
    private String enableBalance;
    private String fetchBalance;

    public TradeMoney(String moneyType) {
        this.moneyType = moneyType;
    }
}
