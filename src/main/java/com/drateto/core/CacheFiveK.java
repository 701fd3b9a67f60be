package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.ArrayList;

/**
 * Process-wide holder of 5-minute K-lines, one OHLCItem list per key, kept in a LruCache sized from the heap
 * limit like CacheThirtyK.
 */
public class CacheFiveK {
	private static CacheFiveK instance = null;
	private LruCache<String, ArrayList<OHLCItem>> cache;

	private CacheFiveK() {
		final int MAX_MEM = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = MAX_MEM / 8;

		cache = new LruCache<String, ArrayList<OHLCItem>>(cacheSize);
	}

	public static CacheFiveK getInstance() {
		if (instance == null) {
			instance = new CacheFiveK();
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
