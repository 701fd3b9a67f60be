/*
 * An immutable-looking code and name pair shown in the stock lists; Lombok adds getters and
 * equals/hashCode over both fields, without a superclass call.
 */
package com.cylelor.trade.stock.view;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = false)
public class StockBusinessListItem {
    private String code;
    private String name;

    public StockBusinessListItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return "StockBusinessListViewItem(code=" + getCode() + ", name=" + getName() + ")";
    }
}
