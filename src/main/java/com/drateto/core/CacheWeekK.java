/*
 * Keeps OHLCItem lists under String keys in one process-wide LruCache. The cache is built lazily
 * by the first getInstance call and is shared by every caller afterwards, and all other methods
 * delegate to it.
 */
package com.drateto.core;

import android.support.v4.util.LruCache;

import java.util.ArrayList;

public class CacheWeekK {
	private static CacheWeekK instance = null;
	private LruCache<String, ArrayList<OHLCItem>> cache;
	
	private CacheWeekK() {
		// Dividing the byte limit by 1024 before the int cast keeps the value within int range.
		final int MAX_MEM = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = MAX_MEM / 8;
				
		cache = new LruCache<String, ArrayList<OHLCItem>>(cacheSize);
	}
	
	public static CacheWeekK getInstance() {
		if (instance == null) {
			instance = new CacheWeekK();
		}
		
		return instance;
	}
	
	public void addToCache(String key, ArrayList<OHLCItem> obj) {
		cache.put(key, obj);
	}
	
	public void clearAll() {
		cache.evictAll();
	}
	
	/**
	 * Null when the key is absent or was evicted.
	 */
	public ArrayList<OHLCItem> getFromCache(String key) {
		return cache.get(key);
	}
	
	public double getSize() {
		// The byte count comes from the default charset encoding, and the result keeps fractions,
		// e.g. 1500 bytes gives about 1.46.
		byte[] data = cache.snapshot().toString().getBytes();
		return data.length / 1024.0;
	}
	
	public void removeCache(String key) {
		cache.remove(key);
	}
}
