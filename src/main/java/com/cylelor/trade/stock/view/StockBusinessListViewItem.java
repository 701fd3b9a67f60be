/*
 * An immutable pair of code and name for one history row; Lombok generates the getters, equals and
 * hashCode over both fields, and toString.
 */
package com.cylelor.trade.stock.view;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class StockBusinessListViewItem {
    /** 代码 */
    private String code;
    /** 名称 */
    private String name;

    public StockBusinessListViewItem(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
