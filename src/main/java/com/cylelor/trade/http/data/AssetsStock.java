/*
 * Holds one position row of an assets reply, with every value, including prices, amounts and
 * ratios, kept as a raw string for callers to parse. Lombok's @Data generates underscore-named
 * getters and setters, equals, hashCode and toString from these fields. The hand-written camelCase
 * getters below return the same fields under Java-style names, so both getter forms exist side by
 * side.
 */
package com.cylelor.trade.http.data;

import java.io.Serializable;

import lombok.Data;

@Data
public class AssetsStock implements Serializable, StandardData {
    String stock_name;
    String stock_account;
    String stock_code;
    String exchange_type;
    String exchange_type_name;
    String hold_amount;
    String enable_amount;
    String last_price;
    String cost_price;
    String market_value;
    String income_balance;
    String profit_ratio;
    String stock_type;


    /**
     * Lombok also generates getMarket_value, which reads this same field.
     */
    public String getMarketValue() {
        return market_value;
    }

    public String getStockType() {
        return stock_type;
    }

    public String getExchangeTypeName() {
        return exchange_type_name;
    }

    public String getStockAccount() {
        return stock_account;
    }

    public String getExchangeType() {
        return exchange_type;
    }

    public String getHoldAmount() {
        return hold_amount;
    }

    public String getEnableAmount() {
        return enable_amount;
    }

    public String getLastPrice() {
        return last_price;
    }

    public String getCostPrice() {
        return cost_price;
    }

    public String getIncomeBalance() {
        return income_balance;
    }

    public String getProfitRatio() {
        return profit_ratio;
    }

    public String getStockCode() {
        return stock_code;
    }

    public String getStockName() {
        return stock_name;
    }
}
