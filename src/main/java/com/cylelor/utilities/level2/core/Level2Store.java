/*
 * Result type that holds a package-visible map of Switchable handlers keyed by id.
 */
package com.cylelor.utilities.level2.core;

import com.cylelor.utilities.level2.switchable.ExtendedSwitchable;
import com.cylelor.utilities.level2.switchable.Switchable;

import java.util.concurrent.ConcurrentHashMap;

public class Level2Store implements ExtendedSwitchable {
	final ConcurrentHashMap<Integer, Switchable> handlers = new ConcurrentHashMap<Integer, Switchable>();

	/**
	 * Returns false, so Level2Base.notifyChild sends a store to setStockData rather than onNoData.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}
}
