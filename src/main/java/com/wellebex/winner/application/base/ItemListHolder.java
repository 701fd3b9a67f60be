/*
 * Holds a public list of Stock items; both getters return that same reference, which may be null.
 */
package com.wellebex.winner.application.base;

import com.wellebex.winner.account.Stock;

import java.util.List;

public class ItemListHolder {
    public List<Stock> items;

    public List<Stock> getItems()
    {
        return items;
    }

    public List<Stock> getStockList() {
        return items;
    }
}
