/*
 * Holds one capital-flow history record as eight text fields, read only through camelCase getters.
 * The class declares no constructor, setters, equals or hashCode, so its fields stay null unless
 * assigned from outside the class, and two instances are equal only when they are the same object.
 */
package com.cylelor.trade.query.domain;

import java.io.Serializable;

public class HistoryCapitalFlowItem implements Serializable {
    private String business_date;
    private String entrust_bs;
    private String stock_code;
    private String stock_name;
    private String occur_balance;
    private String business_price;
    private String occur_amount;
    private String post_balance;

    public String getBusinessDate() {
        return this.business_date;
    }

    public String getEntrustBs() {
        return this.entrust_bs;
    }

    public String getStockCode() {
        return this.stock_code;
    }

    public String getStockName() {
        return this.stock_name;
    }

    public String getOccurBalance() {
        return this.occur_balance;
    }

    public String getBusinessPrice() {
        return this.business_price;
    }

    public String getOccurAmount() {
        return this.occur_amount;
    }

    public String getPostBalance() {
        return this.post_balance;
    }
}
