/*
 * Contract for a node that receives Level2 data. A parent assigns the node's id and sets itself as
 * parent. The node turns a push packet or a Response into a T, and results come back through
 * setStockData or onNoData.
 */
package com.cylelor.utilities.level2.core;

import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.drateto.core.response.Response;

public abstract interface Level2Child<T extends Switchable> {
	public abstract void setID(Integer id);
	public abstract void setParent(Level2Parent parent);
	public abstract T parseItems(ItemPacker pkt);
	public abstract T parseResponse(Response resp);
	public abstract void setStockData(T data);
	public abstract void onNoData();
}
