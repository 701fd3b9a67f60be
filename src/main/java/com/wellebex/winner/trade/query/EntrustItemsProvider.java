/*
 * Supplies the MoneyItem list that EntrustQueryView shows whenever it activates.
 */
package com.wellebex.winner.trade.query;

import com.wellebex.winner.trade.model.MoneyItem;

import java.util.List;

public interface EntrustItemsProvider {
    List<MoneyItem> getItems();

}
