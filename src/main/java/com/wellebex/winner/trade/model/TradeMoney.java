/*
 * Holds one money type's balances as strings as received. Lombok generates getters, equals,
 * hashCode and toString over all fields, so two instances with the same values compare equal.
 * moneyType is fixed by the constructor and has no setter. The other fields start null until set.
 */
package com.wellebex.winner.trade.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 交易资金使用Model
 */

@Getter
@EqualsAndHashCode
@ToString
public class TradeMoney {
    private String moneyType;
    /**
     * An extra name and value pair, set independently of the balance fields.
     */
    private TypeName label6;
    /**
     * 市值
     */
    private String marketValue;
    /**
     * 总资产
     */
    private String assetBalance;
    /**
     * 可用金额
     */
    private String enableBalance;

    /**
     * 可取金额
     */
    private String fetchBalance;

    public TradeMoney(String moneyType){
        this.moneyType = moneyType;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    public void setEnableBalance(String enableBalance) {
        this.enableBalance = enableBalance;
    }

    public void setFetchBalance(String fetchBalance) {
        this.fetchBalance = fetchBalance;
    }

    public void setLabel6(TypeName label6) {
        this.label6 = label6;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }



}
