/*
 * A parent is also a child whose data type is Level2Store, so parents can register under other
 * parents to form a tree.
 */
package com.cylelor.utilities.level2.core;

public abstract interface Level2Parent extends Level2Child<Level2Store> {
	public abstract int register(Level2Child child);
	public abstract boolean isActive();
	public abstract String getMarket();
	public abstract String getSubType();
}
