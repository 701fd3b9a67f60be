package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.ArrayList;

/**
 * Process-wide holder of day K-lines, one OHLCItem list per key, kept in a LruCache sized from the heap
 * limit like CacheThirtyK.
 */
public class CacheDayK {
	private static CacheDayK instance = null;
	private LruCache<String, ArrayList<OHLCItem>> cache;

	private CacheDayK() {
		final int MAX_MEM = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = MAX_MEM / 8;

		cache = new LruCache<String, ArrayList<OHLCItem>>(cacheSize);
	}

	public static CacheDayK getInstance() {
		if (instance == null) {
			instance = new CacheDayK();
		}

		return instance;
	}

	public void addToCache(String key, ArrayList<OHLCItem> obj) {
		cache.put(key, obj);
	}

	public ArrayList<OHLCItem> getFromCache(String key) {
		return cache.get(key);
	}
}
