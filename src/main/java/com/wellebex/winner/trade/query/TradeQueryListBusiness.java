/*
 * Supplies the typed entries that a query menu page lists.
 */
package com.wellebex.winner.trade.query;

import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

public interface TradeQueryListBusiness {
	
	public List<TypeName> getItems();

}
